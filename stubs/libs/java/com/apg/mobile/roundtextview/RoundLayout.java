// Stand-in for the RoundTextView library (com.apg.mobile.roundtextview.RoundLayout), which no
// Maven Central artifact serves. It keeps only setBgColor; the look in XML comes from
// android:background (a rounded <shape> keeps its corners when the colour changes).
package com.apg.mobile.roundtextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A container drawn as a rounded, filled shape.
 */
public class RoundLayout extends FrameLayout {

    public RoundLayout(Context context) {
        super(context);
    }

    public RoundLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fills the rounded shape with this colour. A background that is not a shape is replaced by
     * one with half-height corners.
     */
    public void setBgColor(int color) {
        Drawable background = getBackground();
        GradientDrawable shape;
        if (background instanceof GradientDrawable) {
            shape = (GradientDrawable) background.mutate();
        } else {
            shape = new GradientDrawable();
            shape.setCornerRadius(getResources().getDisplayMetrics().density * 24);
            setBackground(shape);
        }
        shape.setColor(color);
    }
}
