/*
 * Keeps an ordered trail of path segments, root first, which callers extend with push and shorten
 * with pop. getPath joins the whole trail with "/". createView renders every segment but the last
 * as a clickable link carrying the joined path up to that segment, then the last segment as plain
 * text.
 */
package app.breadcrumb;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.R;


public class Breadcrumbs {
    /**
     * Index 0 is the root; the last element is the current directory.
     */
    private List<PathSegment> segments = new ArrayList<>();

    /**
     * The span covers the whole name. A click reports the segment and the path up to and
     * including it.
     */
    private static Spannable makeLinkSpan(final PathSegment segment, final String path, final OnSegmentClickListener listener) {
        final String text = segment.getDisplayName();
        Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            public void onClick(View widget) {
                listener.onSegmentClick(segment, path);
            }
        };
        spannable.setSpan(clickableSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * Needs at least one segment, since the last one is read unconditionally. For segments a, b, c
     * the text reads "a > b > c", and the two links report the paths "a" and "a/b".
     */
    public View createView(Context context, OnSegmentClickListener listener) {
        HorizontalScrollView scrollView = new HorizontalScrollView(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        int i = 0;
        for (PathSegment segment : this.segments.subList(0, this.segments.size() - 1)) {
            builder.append(makeLinkSpan(segment, PathSegment.join(this.segments.subList(0, i + 1), "/"), listener)).append(" > ");
            i++;
        }
        builder.append(this.segments.get(this.segments.size() - 1).getDisplayName());
        TextView textView = new TextView(context);
        textView.setText(builder);
        // Without LinkMovementMethod the TextView would not deliver clicks to the spans.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setTextColor(context.getResources().getColor(R.color.font_color_black));
        layout.addView(textView);
        scrollView.addView(layout);
        // Four density-independent pixels, for example 8 pixels at density 2.0.
        int margin = Math.round(context.getResources().getDisplayMetrics().density * 4.0f);
        scrollView.setPadding(margin, margin, margin, margin);
        return scrollView;
    }

    public String getPath() {
        return PathSegment.join(this.segments, "/");
    }

    /**
     * Leaves the list unchanged and logs when more segments are given than stored, or when a given
     * path differs from the stored one at the same place among the last count.
     */
    public void pop(PathSegment... segments) {
        // This is the number of segments kept. With a, b, c stored, pop(c) gives 2; it compares
        // the stored c with c by getPath and then removes only index 2.
        int toRemove = this.segments.size() - segments.length;
        if (toRemove < 0) {
            Log.d(getClass().getSimpleName(), "Pop Failed!");
            return;
        }
        for (int i = 0; i < segments.length; i++) {
            if (!this.segments.get(toRemove + i).getPath().equals(segments[i].getPath())) {
                Log.d(getClass().getSimpleName(), "Pop Failed!");
                return;
            }
        }
        // Removing from the end keeps the lower indexes stable while deleting.
        for (int i = this.segments.size() - 1; i >= toRemove; i--) {
            this.segments.remove(i);
        }
    }

    /**
     * Appends in the order given, so the last argument becomes the current segment.
     */
    public void push(PathSegment... segments) {
        this.segments.addAll(Arrays.asList(segments));
    }

    public interface OnSegmentClickListener {
        void onSegmentClick(PathSegment pathSegment, String path);
    }
}
