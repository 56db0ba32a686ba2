/*
 * Text view that replaces its typeface with a LatoFont face once the superclass has applied the
 * XML attributes, keeping bold when the inflated typeface was bold.
 */
package com.torvelor.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.torvelor.utils.fonts_and_spans.LatoFont;

/**
 * TextView in the body font; android:textStyle="bold" picks its bold face.
 */
public class LatoTextView extends AppCompatTextView {

    public LatoTextView(Context context) {
        this(context, null);
    }

    public LatoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A null typeface or a non-bold one both give the regular face.
        boolean bold = getTypeface() != null && getTypeface().isBold();
        setTypeface(LatoFont.getTypeFace(context, bold ? LatoFont.BOLD : LatoFont.REGULAR), bold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
