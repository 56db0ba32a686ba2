/*
 * Writes one tag per language string into the row, reusing the same format_tag_item layout as the
 * format tags; the row is emptied before each fill, so calling again after the list changes shows
 * only the current languages.
 */
package com.torvelor.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelor.R;

import java.util.List;

/**
 * Writes a movie's languages (doblada, subtitulada…) as tags into a row.
 */
public class LanguagesUtility {

    private final List<String> mLanguages;
    private final LinearLayout mContainer;

    public LanguagesUtility(List<String> languages, LinearLayout container) {
        mLanguages = languages;
        mContainer = container;
    }

    public void inflateTextFormats(Activity activity) {
        mContainer.removeAllViews();
        for (String language : mLanguages) {
            // The inflater gets the row only for its layout params (attachToRoot false), because
            // addView below does the attaching.
            TextView tag = (TextView) LayoutInflater.from(activity).inflate(R.layout.format_tag_item, mContainer, false);
            tag.setText(language);
            mContainer.addView(tag);
        }
    }
}
