/*
 * Text view that swaps in the Montserrat font resources after the superclass has read the XML
 * attributes: a bold inflated typeface picks montserrat_bold, and anything else picks
 * montserrat_regular.
 */
package com.torvelor.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import com.torvelor.R;

/**
 * TextView in the titles font; android:textStyle="bold" picks its bold face.
 */
public class MontserratTextView extends AppCompatTextView {

    public MontserratTextView(Context context) {
        this(context, null);
    }

    public MontserratTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boolean bold = getTypeface() != null && getTypeface().isBold();
        // The style argument repeats the bold-or-normal choice, so the style the view is given
        // matches the face that was picked.
        setTypeface(ResourcesCompat.getFont(context, bold ? R.font.montserrat_bold : R.font.montserrat_regular),
                bold ? Typeface.BOLD : Typeface.NORMAL);
    }
}
