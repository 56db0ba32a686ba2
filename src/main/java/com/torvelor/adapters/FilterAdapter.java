package com.torvelor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelor.R;
import com.torvelor.network.models.FilterData;

import java.util.ArrayList;

/**
 * Rows of the single-choice filter sheet (city, cinema, date, favourite cinema...). A tap makes
 * the row the only selected one (a second tap on the selected row clears it) and hands it to the
 * listener with its position and the filter type.
 */
public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.FilterHolder> {

    /**
     * Starts empty so getItemCount works before setData. The wildcard accepts lists of any
     * FilterData subtype.
     */
    private ArrayList<? extends FilterData> mData = new ArrayList<>();
    private int mFilterType;
    private FilterData mSelectedCity;
    /**
     * -1 matches no position, so no default row shows as chosen.
     */
    private int mDefaultElementPosition = -1;
    private OnItemClickListener mOnItemClickListener;

    public void setData(ArrayList<? extends FilterData> data) {
        mData = data;
        notifyDataSetChanged();
    }

    public void setFilterType(int filterType) {
        mFilterType = filterType;
    }

    /**
     * The stored city of the caller; its row shows as chosen even after the list's marks were
     * cleared.
     */
    public void setSelectedCity(FilterData selectedCity) {
        mSelectedCity = selectedCity;
    }

    /**
     * Row shown as chosen while no row of the list is marked; -1 for none.
     */
    public void setDefaultElementPosition(int defaultElementPosition) {
        mDefaultElementPosition = defaultElementPosition;
    }

    public void setOnItemClickLListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public FilterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_item, parent, false);
        return new FilterHolder(view);
    }

    @Override
    public void onBindViewHolder(final FilterHolder holder, int position) {
        final FilterData data = mData.get(position);
        holder.tvName.setText(data.getFilterItemName());
        holder.itemView.setSelected(isChosen(data, position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at tap time, since the bound position may be stale. It is -1 (NO_POSITION)
                // while the list is being rebuilt.
                int clickedPosition = holder.getAdapterPosition();
                // The new state is read before every mark is cleared. Otherwise a second tap on
                // the chosen row would mark it again instead of clearing it.
                boolean selected = !data.isSelected();
                for (FilterData item : mData) {
                    item.setSelected(false);
                }
                data.setSelected(selected);
                notifyDataSetChanged();
                if (mOnItemClickListener != null) {
                    // Also called when the tap cleared the row, so listeners check
                    // data.isSelected().
                    mOnItemClickListener.onItemClickListener(data, clickedPosition, mFilterType);
                }
            }
        });
    }

    /**
     * Order matters. A row's own mark wins. The stored city, matched by name ignoring case, shows
     * even when another row is marked. The default position applies only while nothing is marked.
     */
    private boolean isChosen(FilterData data, int position) {
        if (data.isSelected()) return true;
        if (mSelectedCity != null && mSelectedCity.getFilterItemName().equalsIgnoreCase(data.getFilterItemName())) {
            return true;
        }
        for (FilterData item : mData) {
            if (item.isSelected()) return false;
        }
        return position == mDefaultElementPosition;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class FilterHolder extends RecyclerView.ViewHolder {
        TextView tvName;

        FilterHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvFilterName);
        }
    }

    public interface OnItemClickListener {
        /**
         * The tapped row's data, its position in the list and the filter type of the sheet.
         */
        void onItemClickListener(FilterData data, int position, int filterType);
    }
}
