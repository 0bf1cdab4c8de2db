// Stand-in for the target tooltip library (not served here): a tooltip is a text bubble over the
// activity's content, placed against its anchor; tapping it closes it when the close policy says
// so, and it closes itself once its duration has passed.
package it.sephiroth.android.library.tooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class Tooltip {

    private Tooltip() {
    }

    /**
     * Only TOP and BOTTOM here; the library also has LEFT, RIGHT and CENTER.
     */
    public enum Gravity { TOP, BOTTOM }

    public static final class ClosePolicy {
        boolean closeOnTouchInside;

        public ClosePolicy insidePolicy(boolean close, boolean consume) {
            closeOnTouchInside = close;
            return this;
        }

        /**
         * Ignored here: the library closes the tooltip on a touch outside it when close is true;
         * consume has no effect in either policy of this stub.
         */
        public ClosePolicy outsidePolicy(boolean close, boolean consume) {
            return this;
        }
    }

    public static final class Builder {
        final int id;
        View anchor;
        Gravity gravity = Gravity.BOTTOM;
        ClosePolicy closePolicy = new ClosePolicy();
        long showDuration;
        CharSequence text;
        Typeface typeface;
        int styleId;

        public Builder(int id) {
            this.id = id;
        }

        public Builder anchor(View view, Gravity gravity) {
            this.anchor = view;
            this.gravity = gravity;
            return this;
        }

        public Builder closePolicy(ClosePolicy policy, long milliseconds) {
            this.closePolicy = policy;
            this.showDuration = milliseconds;
            return this;
        }

        public Builder text(CharSequence text) {
            this.text = text;
            return this;
        }

        /**
         * Ignored: the library draws an arrow pointing at the anchor, and this bubble has none.
         */
        public Builder withArrow(boolean arrow) {
            return this;
        }

        /**
         * Ignored: the library can show an overlay on the anchor, and none is drawn here.
         */
        public Builder withOverlay(boolean overlay) {
            return this;
        }

        public Builder typeface(Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public Builder withStyleId(int styleId) {
            this.styleId = styleId;
            return this;
        }
    }

    public interface TooltipView {
        void show();

        void hide();
    }

    public static TooltipView make(Context context, Builder builder) {
        return new BubbleView(context, builder);
    }

    private static final class BubbleView extends TextView implements TooltipView {
        private final Builder builder;

        BubbleView(Context context, Builder builder) {
            super(context, null, 0, builder.styleId);
            this.builder = builder;
            setId(builder.id);
            setText(builder.text);
            if (builder.typeface != null) {
                setTypeface(builder.typeface);
            }
            if (builder.closePolicy.closeOnTouchInside) {
                setOnClickListener(v -> hide());
            }
        }

        @Override
        public void show() {
            if (getParent() != null || !(getContext() instanceof Activity)) {
                return;
            }
            ViewGroup content = ((Activity) getContext()).findViewById(android.R.id.content);
            content.addView(this, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int[] anchorAt = new int[2];
            int[] contentAt = new int[2];
            builder.anchor.getLocationInWindow(anchorAt);
            content.getLocationInWindow(contentAt);
            float x = anchorAt[0] - contentAt[0] + (builder.anchor.getWidth() - getMeasuredWidth()) / 2f;
            float y = anchorAt[1] - contentAt[1];
            switch (builder.gravity) {
                case TOP:
                    y -= getMeasuredHeight();
                    break;
                default:
                    y += builder.anchor.getHeight();
            }
            setTranslationX(Math.max(0, x));
            setTranslationY(Math.max(0, y));
            if (builder.showDuration > 0) {
                postDelayed(this::hide, builder.showDuration);
            }
        }

        @Override
        public void hide() {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }
}
