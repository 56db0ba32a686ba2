/*
 * Material text input field that always draws in the regular LatoFont face, whatever textStyle the
 * layout sets; its one- and two-argument constructors both lead to the three-argument one.
 */
package com.torvelor.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputEditText;
import com.torvelor.utils.fonts_and_spans.LatoFont;

/**
 * Form field in the body font, usable inside a TextInputLayout.
 */
public class LatoEditText extends TextInputEditText {

    public LatoEditText(Context context) {
        this(context, null);
    }

    public LatoEditText(Context context, AttributeSet attrs) {
        // Defaulting to the Material editTextStyle attribute keeps the theme's edit-text styling
        // when the field is inflated from XML.
        this(context, attrs, com.google.android.material.R.attr.editTextStyle);
    }

    public LatoEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(LatoFont.getTypeFace(context, LatoFont.REGULAR));
    }
}
