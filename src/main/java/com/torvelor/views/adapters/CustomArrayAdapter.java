package com.torvelor.views.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter of the app's forms (ID types, UBIGEO levels, civil status, cinemas): the
 * closed spinner and its drop-down rows both use the given row layout, whose root is the text
 * view in the app's font.
 */
public class CustomArrayAdapter extends ArrayAdapter<String> {

    public CustomArrayAdapter(Context context, int resource, String[] items) {
        // ArrayAdapter uses this one resource for the drop-down rows too, unless
        // setDropDownViewResource is called.
        super(context, resource, items);
    }
}
