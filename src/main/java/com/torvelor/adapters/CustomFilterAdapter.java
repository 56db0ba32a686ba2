/*
 * Offers e-mail domain completions for an AutoCompleteTextView. DomainFilter recomputes the
 * matches from a private copy of the domain list on each new constraint and swaps them into
 * mSuggestions when it publishes. The superclass's own list stays empty, so getCount and getItem,
 * which read mSuggestions, decide what the popup shows.
 */
package com.torvelor.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * E-mail domain suggestions for an AutoCompleteTextView. The items are "@domain" strings; once
 * the user has typed "@", the domains starting with what follows it are offered
 * ("juan@gm" offers "@gmail.com"). Before the "@" nothing is offered.
 */
public class CustomFilterAdapter extends ArrayAdapter<String> {

    private final List<String> mItems;
    private List<String> mSuggestions = new ArrayList<>();
    private final Filter mFilter = new DomainFilter();

    public CustomFilterAdapter(Context context, int resource, List<String> items) {
        super(context, resource);
        // Copied, so later changes to the caller's list do not change the suggestions.
        mItems = new ArrayList<>(items);
    }

    @Override
    public int getCount() {
        return mSuggestions.size();
    }

    @Override
    public String getItem(int position) {
        return mSuggestions.get(position);
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    private class DomainFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            List<String> matches = new ArrayList<>();
            if (constraint != null) {
                String text = constraint.toString();
                // Only the first "@" splits the text, so "a@b@c" looks for domains starting with
                // "@b@c".
                int at = text.indexOf('@');
                if (at >= 0) {
                    // The "@" is kept so the text compares directly with the "@domain" items. For
                    // example, "Juan@GM" gives "@gm", which matches "@gmail.com", and a bare
                    // "juan@" gives "@", which matches every item.
                    String typedDomain = text.substring(at).toLowerCase(Locale.ROOT);
                    for (String item : mItems) {
                        if (item.toLowerCase(Locale.ROOT).startsWith(typedDomain)) {
                            matches.add(item);
                        }
                    }
                }
            }
            FilterResults results = new FilterResults();
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // With no matches the list is invalidated rather than changed, so the popup drops its
            // rows.
            mSuggestions = (List<String>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
