/*
 * Shows one column of expiry values and keeps a single selection mark on the ExpirationData
 * objects themselves. These objects stay the caller's, so the marks can be read after the user
 * picks. swapItems replaces the whole column and redraws it.
 */
package com.torvelor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torvelor.R;
import com.torvelor.network.models.ExpirationData;

import java.util.ArrayList;

/**
 * One column of the card expiry picker (years or months). A tap marks that row as the only
 * selected one in the list; the dialog reads the marks when the user accepts.
 */
public class ExpirationAdapter extends RecyclerView.Adapter<ExpirationAdapter.ExpirationHolder> {

    /**
     * Any type other than this one, such as the months' 20, labels its rows as months.
     */
    private static final int TYPE_YEARS = 10;

    private ArrayList<ExpirationData> mItems;
    /**
     * The column this adapter fills: 10 years, 20 months.
     */
    private final int mType;

    public ExpirationAdapter(ArrayList<ExpirationData> items, int type) {
        // Kept by reference, so the selection marks are written into the caller's objects.
        mItems = items;
        mType = type;
    }

    public void swapItems(ArrayList<ExpirationData> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    @Override
    public ExpirationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expiration_item, parent, false);
        return new ExpirationHolder(view);
    }

    @Override
    public void onBindViewHolder(final ExpirationHolder holder, int position) {
        final ExpirationData data = mItems.get(position);
        holder.tvValue.setText(data.getValue());
        // Spoken label for screen readers: a month value "07" reads as "Mes 07".
        holder.tvValue.setContentDescription((mType == TYPE_YEARS ? "Año " : "Mes ") + data.getValue());
        holder.itemView.setSelected(data.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rows are compared by identity, so two rows with equal values still end with only
                // the tapped one selected. A tap on the already selected row keeps it selected.
                for (ExpirationData item : mItems) {
                    item.setSelected(item == data);
                }
                // Redraws every row so the previously selected one loses its selected state.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    class ExpirationHolder extends RecyclerView.ViewHolder {
        TextView tvValue;

        ExpirationHolder(View itemView) {
            super(itemView);
            tvValue = itemView.findViewById(R.id.tvExpirationValue);
        }
    }
}
