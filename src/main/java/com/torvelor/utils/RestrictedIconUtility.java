package com.torvelor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import androidx.core.content.ContextCompat;

import com.torvelor.R;

/**
 * Puts the age-restriction icon in place of the first character of a text (the restricted
 * notice starts with a placeholder for it).
 */
public class RestrictedIconUtility {

    public static void createRestrictedIcon(SpannableString text, Context context) {
        // An empty text has no first character, and a span from 0 to 1 would throw.
        if (text.length() == 0) return;
        Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_restricted);
        int size = ViewUtils.getPxFromDp(16);
        // A drawable without bounds draws at zero size. Here it is 16 dp square.
        icon.setBounds(0, 0, size, size);
        // Only the placeholder at index 0 is covered. The rest of the text is drawn as is.
        text.setSpan(new ImageSpan(icon, ImageSpan.ALIGN_BOTTOM), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
