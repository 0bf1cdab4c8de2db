/*
 * Clips the children to a round rectangle through the view outline, not through a drawn mask.
 */
package com.solbevex.pecoapp.utils;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * A FrameLayout whose content is clipped to rounded corners.
 */
public class RoundedCornerLayout extends FrameLayout {

    private static final float CORNER_RADIUS_DP = 8f;

    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once, at construction; at density 3, for example, 8dp gives a 24px
        // radius.
        final float radius = CORNER_RADIUS_DP * context.getResources().getDisplayMetrics().density;
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
        // Without this the outline only shapes shadows and the children are not clipped.
        setClipToOutline(true);
    }
}
