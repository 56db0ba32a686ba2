package com.torvelor.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Tints a drawable resource with a colour resource:
 * withContext(c).withDrawable(id).withColor(colorId).tint().get().
 */
public class DrawableHelper {

    private final Context mContext;
    private Drawable mDrawable;
    private int mColorRes;

    private DrawableHelper(Context context) {
        mContext = context;
    }

    public static DrawableHelper withContext(Context context) {
        return new DrawableHelper(context);
    }

    public DrawableHelper withDrawable(int drawableRes) {
        mDrawable = ContextCompat.getDrawable(mContext, drawableRes);
        return this;
    }

    public DrawableHelper withColor(int colorRes) {
        // Only the resource id is kept here; tint() resolves it to a colour.
        mColorRes = colorRes;
        return this;
    }

    /**
     * Works on a mutated copy, so other users of the same resource keep their colour.
     */
    public DrawableHelper tint() {
        // Needs withDrawable first. mutate keeps the tint off the resource's shared state, and
        // wrap lets DrawableCompat tint on older platforms.
        mDrawable = DrawableCompat.wrap(mDrawable.mutate());
        DrawableCompat.setTint(mDrawable, ContextCompat.getColor(mContext, mColorRes));
        return this;
    }

    public Drawable get() {
        return mDrawable;
    }
}
