/*
 * Renders a list of integer classification codes as labelled, coloured badges. The row layout is
 * chosen from the list size. Each bound code maps to a fixed label and background drawable. The
 * exception is the not-vaccinated code, whose label is the text passed in as language.
 */
package com.torvelor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvelor.R;

import java.util.List;

public class PurchaseClassificationAdapter extends RecyclerView.Adapter<PurchaseClassificationAdapter.ViewHolder> {

    /**
     * These are the codes expected in the list; a value outside 1 to 7 matches no case in
     * onBindViewHolder.
     */
    public static final int PRIME_ID = 1;
    public static final int CHILD_ID = 2;
    public static final int CODE_ID = 3;
    public static final int CONCESSION_ID = 4;
    public static final int OLDER_ID = 5;
    public static final int CONADIS_ID = 6;
    public static final int NOT_VACCINATED = 7;

    private List<Integer> list;
    /**
     * Used only as the badge text for NOT_VACCINATED.
     */
    private String language;

    public PurchaseClassificationAdapter(List<Integer> list, String language) {
        this.list = list;
        this.language = language;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Fewer than five codes use the regular item and five or more use the compact one. For
        // example, 4 codes inflate purchase_classification_item and 5 inflate
        // purchase_classification_item_min. All holders created while the size stays the same
        // share one layout.
        if (list.size() < 5) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_classification_item, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purchase_classification_item_min, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        // The Integer is unboxed for the switch. A code with no case leaves the text and
        // background the recycled view already had.
        switch (list.get(position)) {
            case PRIME_ID:
                holder.tviClassification.setText("PRIME");
                holder.tviClassification.setBackgroundResource(R.drawable.purchase_classification_prime);
                break;
            case CHILD_ID:
                holder.tviClassification.setText("NIÑOS");
                holder.tviClassification.setBackgroundResource(R.drawable.purchase_classification_children);
                break;
            case CODE_ID:
                holder.tviClassification.setText("CÓDIGOS");
                holder.tviClassification.setBackgroundResource(R.drawable.purchase_classification_code);
                break;
            case CONCESSION_ID:
                holder.tviClassification.setText("DULCERÍA");
                holder.tviClassification.setBackgroundResource(R.drawable.purchase_classification_concession);
                break;
            case OLDER_ID:
                holder.tviClassification.setText("+ 60");
                holder.tviClassification.setBackgroundResource(R.drawable.purchase_classification_older);
                break;
            case CONADIS_ID:
                holder.tviClassification.setText("CONADIS");
                holder.tviClassification.setBackgroundResource(R.drawable.purchase_classification_conadis);
                break;
            case NOT_VACCINATED:
                holder.tviClassification.setText(this.language);
                holder.tviClassification.setBackgroundResource(R.drawable.purchase_classification_not_vaccinated);
                break;
        }
    }

    @Override
    public int getItemCount() {
        // No null check is made here, so the list passed to the constructor must be non-null.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tviClassification)
        TextView tviClassification;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
