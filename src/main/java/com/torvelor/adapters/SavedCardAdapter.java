/*
 * Lists saved payment cards, where a null entry stands for an add-new-card row. Binding a card row
 * shows its brand icon and digits. It marks the selected position with a highlight, a checked
 * radio and CVV text. Taps post a SavedCardAdapterEvent on the shared bus: code 0 from a row or
 * radio tap, 1 from the remove button and 2 from a null row. setrowChecked records the chosen
 * position and CVV text, then rebinds every row.
 */
package com.torvelor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.events.SavedCardAdapterEvent;
import com.torvelor.network.models.SavedCard;
import com.torvelor.utils.BusProvider;
import com.torvelor.views.LatoTextView;

import java.util.List;

public class SavedCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_SAVED_CARD = 0;
    private static final int TYPE_ADD_NEW_CARD = 1;

    /**
     * A value of -1 means nothing is selected; while it holds, bind leaves the highlight, radio
     * and CVV views untouched.
     */
    private int selectedPosition;
    /**
     * Text shown in the selected row's CVV field, already carrying the "CVV: " prefix added by
     * setrowChecked.
     */
    private String inputCvv;
    private List<SavedCard> list;

    public SavedCardAdapter(List<SavedCard> list) {
        selectedPosition = -1;
        inputCvv = "";
        this.list = list;
    }

    @Override
    public int getItemViewType(final int position) {
        // A null entry makes the row the add-new-card type.
        return (list.get(position) != null) ? TYPE_SAVED_CARD : TYPE_ADD_NEW_CARD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types inflate the card layout into a ViewHolderSavedCard; the null row differs
        // only in how onBindViewHolder treats it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_card_item, parent, false);
        return new SavedCardAdapter.ViewHolderSavedCard(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_SAVED_CARD) {

            final SavedCard item = list.get(position);
            final ViewHolderSavedCard viewHolder = (ViewHolderSavedCard) holder;

            if (item != null) {
                // Matched exactly and case-sensitively. An unlisted method keeps whatever icon the
                // recycled view had.
                switch (item.getPaymentMethod()) {
                    case "AMEX":
                        viewHolder.cardImage.setImageResource(R.drawable.ic_amex);
                        break;
                    case "VISA":
                        viewHolder.cardImage.setImageResource(R.drawable.ic_visa);
                        break;
                    case "MASTERCARD":
                        viewHolder.cardImage.setImageResource(R.drawable.ic_master);
                        break;
                    case "DINERS":
                        viewHolder.cardImage.setImageResource(R.drawable.ic_diners);
                        break;
                }

                // Every row is repainted relative to the selection. For example, with
                // selectedPosition 2, row 2 gets the gray background, a checked radio and visible
                // CVV text. The other rows turn white and unchecked, with an invisible, empty CVV.
                if (selectedPosition != -1) {
                    viewHolder.containerView.setBackgroundColor(ContextCompat.getColor(BaseApplication.getContext(),
                            selectedPosition == position ? R.color.cp_gray_light_50Percent : R.color.white));
                    viewHolder.radioButton.setChecked(selectedPosition == position ? true : false);
                    viewHolder.cardCvv.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
                    viewHolder.cardCvv.setText(selectedPosition == position ? inputCvv : "");
                }

                viewHolder.cardDigits.setText(item.getDigits());

                View.OnClickListener listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The radio is unchecked at once. It shows as checked only after
                        // setrowChecked runs and the rows rebind.
                        viewHolder.radioButton.setChecked(false);
                        // getAdapterPosition is read at click time, so the event carries the row's
                        // current position.
                        SavedCardAdapterEvent event = new SavedCardAdapterEvent(holder.getAdapterPosition(), 0, item);
                        BusProvider.getInstance().post(event);
                    }
                };

                viewHolder.itemView.setOnClickListener(listener);
                viewHolder.radioButton.setOnClickListener(listener);

                viewHolder.removeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SavedCardAdapterEvent event = new SavedCardAdapterEvent(holder.getAdapterPosition(), 1, item);
                        BusProvider.getInstance().post(event);
                    }
                });

                // Hides the divider on the final row; for example, with 3 entries only position 2
                // loses it.
                if (position == (list.size() - 1)) {
                    viewHolder.bottomLine.setVisibility(View.GONE);
                } else {
                    viewHolder.bottomLine.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (getItemViewType(position) == TYPE_ADD_NEW_CARD) {
            // Only the row's own click is wired, and its card views keep whatever content the
            // layout or an earlier bind left.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SavedCardAdapterEvent event = new SavedCardAdapterEvent(holder.getAdapterPosition(), 2, null);
                    BusProvider.getInstance().post(event);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list != null ? list.size() : 0;
    }

    /**
     * Prefixes the CVV, so "123" becomes "CVV: 123", and stores pos as the selection.
     * notifyDataSetChanged then rebinds every row, which clears the previously selected row's
     * highlight and CVV.
     */
    public void setrowChecked(int pos, String cvv) {
        inputCvv = "CVV: " + cvv;
        selectedPosition = pos;
        notifyDataSetChanged();
    }

    class ViewHolderSavedCard extends RecyclerView.ViewHolder {

        @BindView(R.id.savedCardItem_containerView)
        LinearLayout containerView;
        @BindView(R.id.savedCardItem_radioButton)
        RadioButton radioButton;
        @BindView(R.id.savedCardItem_cardImage)
        ImageView cardImage;
        @BindView(R.id.savedCardItem_cardDigits)
        LatoTextView cardDigits;
        @BindView(R.id.savedCardItem_cardRemove)
        View removeButton;
        @BindView(R.id.savedCardItem_cardCvv)
        LatoTextView cardCvv;
        @BindView(R.id.savedCardItem_bottomLine)
        View bottomLine;

        ViewHolderSavedCard(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private class ViewHolderNewCard extends RecyclerView.ViewHolder {
        ViewHolderNewCard(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
