package com.torvelor.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

/**
 * Screen measures and small view helpers that need no context.
 */
public class ViewUtils {

    public static int getPxFromDp(int dp) {
        // Uses the system display metrics. For example, 16 dp at density 2.0 gives 32 px, rounded
        // to the nearest pixel.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                Resources.getSystem().getDisplayMetrics()));
    }

    public static int getScreenWidth() {
        // The full display width in pixels, not the width of any window or view.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    /**
     * How many compound drawables a TextView shows (e.g. the clear icon of a filled field).
     */
    public static int checkForCompoaundDrawables(Drawable[] drawables) {
        int count = 0;
        // Null entries are the sides without a drawable. TextView gives four slots: left, top,
        // right, bottom.
        for (Drawable drawable : drawables) {
            if (drawable != null) count++;
        }
        return count;
    }
}
