package com.torvelor.utils.fonts_and_spans;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws the spanned text with the given typeface (e.g. a bold part inside a regular text).
 */
public class CustomTypeFaceSpan extends MetricAffectingSpan {

    private final Typeface mTypeface;

    public CustomTypeFaceSpan(Typeface typeface) {
        mTypeface = typeface;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        // Drawing and measuring must use the same typeface. Otherwise widths are measured with the
        // old font, and the text clips or overlaps.
        apply(paint);
    }

    @Override
    public void updateMeasureState(TextPaint paint) {
        apply(paint);
    }

    private void apply(Paint paint) {
        paint.setTypeface(mTypeface);
    }
}
