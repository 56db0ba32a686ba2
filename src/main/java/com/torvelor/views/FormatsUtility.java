/*
 * Fills the given row with one tag per format string, each inflated from format_tag_item, and
 * clears the row before each fill so that repeated calls never stack duplicate tags.
 */
package com.torvelor.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvelor.R;

import java.util.List;

/**
 * Writes a movie's formats (2D, 3D, PRIME…) as tags into a row.
 */
public class FormatsUtility {

    private final List<String> mFormats;
    private final LinearLayout mContainer;

    public FormatsUtility(List<String> formats, LinearLayout container) {
        mFormats = formats;
        mContainer = container;
    }

    public void inflateTextFormats(Activity activity) {
        mContainer.removeAllViews();
        for (String format : mFormats) {
            // The container is passed with attachToRoot false so the tag gets the row's layout
            // params; the addView call below attaches it, and attaching here as well would add it
            // twice.
            TextView tag = (TextView) LayoutInflater.from(activity).inflate(R.layout.format_tag_item, mContainer, false);
            tag.setText(format);
            mContainer.addView(tag);
        }
    }
}
