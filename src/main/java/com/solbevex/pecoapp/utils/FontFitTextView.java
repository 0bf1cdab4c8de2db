/*
 * Fits one line of text to the width by stepping the size down from the size the view was inflated
 * with. Each measure pass starts again from that maximum, so text that gets shorter grows back.
 */
package com.solbevex.pecoapp.utils;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A single-line TextView that shrinks its text size until the text fits its width.
 */
public class FontFitTextView extends TextView {

    private final float maxTextSize;

    public FontFitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxTextSize = getTextSize();
        setSingleLine();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int available = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Only a bounded width with room left after padding is fitted. An unspecified width keeps
        // the current size.
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED && available > 0) {
            float size = maxTextSize;
            TextPaint paint = new TextPaint(getPaint());
            paint.setTextSize(size);
            // Tries sizes on a copy of the paint one pixel at a time. It stops at 1px even if the
            // text still overflows.
            while (size > 1 && paint.measureText(getText().toString()) > available) {
                paint.setTextSize(--size);
            }
            if (size != getTextSize()) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
