/*
 * Describes one dialog for the presenter: a title, a body in one of three forms, two button labels
 * and their click listeners. Each constructor sets a different body; the spannable and image forms
 * chain to the plain text one and then fill their extra fields. A receiver picks the layout with
 * isDialogContainsSpannable and isDialogContainsImages, then reads the matching getters.
 * getRightButtonListener can supply a fallback that posts CloseDialogEvent on the app bus.
 */
package com.torvelor.events;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.view.View;

import com.torvelor.utils.BusProvider;

/**
 * Asks the activity presenter to show a two-button dialog: plain text, a spannable text, or a
 * text between two images.
 */
public class ShowDialogEvent {
    private final String mTitle;
    private String mText;
    private Spannable mSpannableString;
    private final String mLeftButtonText;
    private final String mRightButtonText;
    private Drawable mLeftDrawable;
    private Drawable mRightDrawable;
    private final View.OnClickListener mLeftButtonListener;
    private final View.OnClickListener mRightButtonListener;

    public ShowDialogEvent(String title, String text, String leftButtonText, String rightButtonText,
                           View.OnClickListener leftButtonListener, View.OnClickListener rightButtonListener) {
        mTitle = title;
        mText = text;
        mLeftButtonText = leftButtonText;
        mRightButtonText = rightButtonText;
        mLeftButtonListener = leftButtonListener;
        mRightButtonListener = rightButtonListener;
    }

    public ShowDialogEvent(String title, Spannable spannableString, String leftButtonText, String rightButtonText,
                           View.OnClickListener leftButtonListener, View.OnClickListener rightButtonListener) {
        // The cast is needed because a bare null would match both the String and the Spannable
        // constructor and fail to compile; mText ends up null.
        this(title, (String) null, leftButtonText, rightButtonText, leftButtonListener, rightButtonListener);
        mSpannableString = spannableString;
    }

    public ShowDialogEvent(String title, String text, String leftButtonText, String rightButtonText,
                           Drawable leftDrawable, Drawable rightDrawable,
                           View.OnClickListener leftButtonListener, View.OnClickListener rightButtonListener) {
        // The drawables are set after the chain; passing two nulls gives a dialog that
        // isDialogContainsImages reports as plain text.
        this(title, text, leftButtonText, rightButtonText, leftButtonListener, rightButtonListener);
        mLeftDrawable = leftDrawable;
        mRightDrawable = rightDrawable;
    }

    public boolean isDialogContainsSpannable() {
        // The spannable form passes null as text, so getText is null whenever this is true.
        return mSpannableString != null;
    }

    public boolean isDialogContainsImages() {
        // Either drawable alone is enough, so a receiver must cope with one side being null.
        return mLeftDrawable != null || mRightDrawable != null;
    }

    public String getText() {
        return mText;
    }

    public Spannable getSpannableString() {
        return mSpannableString;
    }

    public String getLeftButtonText() {
        return mLeftButtonText;
    }

    public String getRightButtonText() {
        return mRightButtonText;
    }

    public Drawable getLeftDrawable() {
        return mLeftDrawable;
    }

    public Drawable getRightDrawable() {
        return mRightDrawable;
    }

    public View.OnClickListener getLeftButtonListener() {
        return mLeftButtonListener;
    }

    /**
     * @param closeWhenMissing when the poster gave no right listener, answer one that closes the
     *                         dialog instead of null
     */
    public View.OnClickListener getRightButtonListener(boolean closeWhenMissing) {
        // Example: with a null right listener, false gives null, while true gives a new lambda on
        // each call that posts CloseDialogEvent through BusProvider; a listener the poster did set
        // is always returned as is.
        if (mRightButtonListener == null && closeWhenMissing) {
            return v -> BusProvider.getInstance().post(new CloseDialogEvent());
        }
        return mRightButtonListener;
    }
}
