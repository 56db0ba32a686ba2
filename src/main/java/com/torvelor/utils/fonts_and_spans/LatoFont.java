package com.torvelor.utils.fonts_and_spans;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import com.torvelor.R;

/**
 * The app's body font. Types: 0 regular, 2 bold (any other value gives regular).
 */
public class LatoFont {

    public static final int REGULAR = 0;
    public static final int BOLD = 2;

    public static Typeface getTypeFace(Context context, int type) {
        // Only BOLD (2) picks bold. 1 or any other value gives regular.
        return ResourcesCompat.getFont(context, type == BOLD ? R.font.lato_bold : R.font.lato_regular);
    }
}
