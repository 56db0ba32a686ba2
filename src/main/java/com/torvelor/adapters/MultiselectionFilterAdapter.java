/*
 * Flattens the filter lists into one row list of section headers and options, then shows the
 * options' marks and toggles them on tap. Either setter rebuilds the rows from the stored lists
 * and the current type, so type and data can be set in any order. With type 8 the rows come from
 * the four section lists, each under its title; other types show the main list without headers.
 * Taps change isSelected on the caller's FilterData and redraw; nothing is reported back from
 * here.
 */
package com.torvelor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelor.R;
import com.torvelor.network.models.FilterData;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the multi-choice filter sheet. A tap toggles the option's mark in place on the caller's
 * FilterData; the sheet's filter button then tells the caller to read the marks. Type 8 ("more
 * filters") lists genres, formats, languages and censures under their headers, the censure being
 * a single choice; the other types list the main data.
 */
public class MultiselectionFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: header rows carry a string resource id, option rows a FilterData.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_OPTION = 1;
    /**
     * A filter type, not a view type; it is compared with mFilterType to choose the sectioned
     * layout.
     */
    private static final int TYPE_MORE_FILTERS = 8;

    private ArrayList<FilterData> mData;
    private ArrayList<FilterData> mGenres;
    private ArrayList<FilterData> mFormats;
    private ArrayList<FilterData> mLanguages;
    private ArrayList<FilterData> mCensures;
    private int mFilterType;

    /**
     * Each row: a header title (Integer string id) or an option (FilterData).
     */
    private final List<Object> mRows = new ArrayList<>();

    /**
     * The lists stay the caller's own; the calling class goes back with the sheet's event, not
     * from here.
     */
    public void setFilterData(ArrayList<FilterData> data, ArrayList<FilterData> genres, ArrayList<FilterData> formats,
                              ArrayList<FilterData> languages, ArrayList<FilterData> censures, String callingClass) {
        mData = data;
        mGenres = genres;
        mFormats = formats;
        mLanguages = languages;
        mCensures = censures;
        buildRows();
    }

    public void setFilterType(int filterType) {
        mFilterType = filterType;
        // The rows depend on the type, so they are rebuilt here as well as when the data arrives.
        buildRows();
    }

    private void buildRows() {
        mRows.clear();
        // With type 8 the main list is ignored. With any other type the section lists are ignored,
        // and a null main list gives no rows.
        if (mFilterType == TYPE_MORE_FILTERS) {
            addSection(R.string.filter_section_genre, mGenres);
            addSection(R.string.filter_section_format, mFormats);
            addSection(R.string.filter_section_language, mLanguages);
            addSection(R.string.filter_section_censure, mCensures);
        } else if (mData != null) {
            mRows.addAll(mData);
        }
        notifyDataSetChanged();
    }

    private void addSection(int title, ArrayList<FilterData> options) {
        // A null or empty section adds neither its title nor any rows, so no header stands alone.
        if (options == null || options.isEmpty()) return;
        mRows.add(title);
        mRows.addAll(options);
    }

    @Override
    public int getItemViewType(int position) {
        // The row's class decides its view type, so headers and options can sit anywhere in the
        // list.
        return mRows.get(position) instanceof FilterData ? TYPE_OPTION : TYPE_HEADER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new HeaderHolder(inflater.inflate(R.layout.multiselection_filter_header, parent, false));
        }
        return new OptionHolder(inflater.inflate(R.layout.multiselection_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).tvTitle.setText((Integer) mRows.get(position));
            return;
        }
        // Non-header rows are always FilterData, because buildRows adds only Integer titles and
        // FilterData options.
        final FilterData data = (FilterData) mRows.get(position);
        OptionHolder optionHolder = (OptionHolder) holder;
        optionHolder.tvName.setText(data.getFilterItemName());
        optionHolder.itemView.setSelected(data.isSelected());
        optionHolder.ivCheck.setVisibility(data.isSelected() ? View.VISIBLE : View.INVISIBLE);
        optionHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is read before the censure marks are cleared. So a tap on the
                // selected censure leaves none selected, while a tap on another censure moves the
                // mark to it.
                boolean selected = !data.isSelected();
                // Only options found in the censure list behave as a single choice; genres,
                // formats and languages toggle on their own.
                if (mCensures != null && mCensures.contains(data)) {
                    for (FilterData censure : mCensures) {
                        censure.setSelected(false);
                    }
                }
                data.setSelected(selected);
                // A full redraw, since clearing the censures can change rows other than the tapped
                // one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mRows.size();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;

        HeaderHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvFilterSection);
        }
    }

    static class OptionHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        View ivCheck;

        OptionHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvFilterName);
            ivCheck = itemView.findViewById(R.id.ivFilterCheck);
        }
    }
}
