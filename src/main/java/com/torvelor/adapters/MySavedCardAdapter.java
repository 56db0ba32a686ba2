/*
 * Lists the user's saved payment cards, one row each, showing a brand logo and the card digits,
 * with a remove control on every row. Tapping remove does not change the list here; it posts a
 * SavedCardAdapterEvent on the shared bus carrying the row position, the value 1 and the card. The
 * list reference is kept as given, so changes made to it elsewhere show up once the adapter is
 * notified.
 */
package com.torvelor.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvelor.R;
import com.torvelor.events.SavedCardAdapterEvent;
import com.torvelor.network.models.SavedCard;
import com.torvelor.utils.BusProvider;
import com.torvelor.views.LatoTextView;

import java.util.List;

public class MySavedCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference from the constructor; it may be null, in which case getItemCount reports
     * no rows.
     */
    private List<SavedCard> list;

    /**
     * Instantiates a new My saved card adapter.
     *
     * @param list the list
     */
// Constructor
    public MySavedCardAdapter(List<SavedCard> list) {
        this.list = list;
    }

// Class Methods

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saved_card_profile_item,
                parent, false);

        return new ViewHolderSavedCard(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final SavedCard item = list.get(position);
        ViewHolderSavedCard viewHolderSavedCard = (ViewHolderSavedCard) holder;
        // A null entry still gets a row, but none of its views are updated, so a recycled holder
        // keeps its previous content.
        if (item != null) {

            String card = item.getPaymentMethod();
            // Only the four brand codes listed set a logo, and matching is exact and
            // case-sensitive; e.g. "visa" sets none.
            switch (card){
                case "VISA":
                    viewHolderSavedCard.cardImage.setImageResource(R.drawable.ic_visa);
                    break;
                case "MASTERCARD":
                    viewHolderSavedCard.cardImage.setImageResource(R.drawable.ic_master);
                    break;
                case "DINERS":
                    viewHolderSavedCard.cardImage.setImageResource(R.drawable.ic_diners);
                    break;
                case "AMEX":
                    viewHolderSavedCard.cardImage.setImageResource(R.drawable.ic_amex);
                    break;
            }

            viewHolderSavedCard.cardDigits.setText(item.getDigits());
            viewHolderSavedCard.removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time rather than using the bound
                    // position, so the event carries the row's current index even if rows have
                    // moved since binding.
                    BusProvider.getInstance().post(new SavedCardAdapterEvent(holder.getAdapterPosition(),
                            1, item));
                }
            });
            // The last row hides its divider line; e.g. with three cards, position 2 hides it
            // while positions 0 and 1 show it. Both branches are set because holders are recycled.
            if( position == list.size() - 1){
                viewHolderSavedCard.bottomLine.setVisibility(View.GONE);
            }else{
                viewHolderSavedCard.bottomLine.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

    }

// View Holders

    /**
     * The type View holder saved card.
     */
    class ViewHolderSavedCard extends RecyclerView.ViewHolder {

        /**
         * The Container view.
         */
        @BindView(R.id.savedCardItem_containerView)
        LinearLayout containerView;

        /**
         * The Card image.
         */
        @BindView(R.id.savedCardItem_cardImage)
        ImageView cardImage;

        /**
         * The Card digits.
         */
        @BindView(R.id.savedCardItem_cardDigits)
        LatoTextView cardDigits;

        /**
         * The Remove button.
         */
        @BindView(R.id.savedCardItem_cardRemove)
        View removeButton;

        /**
         * The Card cvv.
         */
        @BindView(R.id.savedCardItem_cardCvv)
        LatoTextView cardCvv;

        /**
         * The View Bottom Line.
         */
        @BindView(R.id.savedCardItem_bottomLine)
        View bottomLine;

        /**
         * Instantiates a new View holder saved card.
         *
         * @param itemView the item view
         */
        ViewHolderSavedCard(View itemView) {
            super(itemView);
            // Fills the annotated fields through the generated binding class, which throws if the
            // layout lacks any of the six ids.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The type View holder new card.
     */
    private class ViewHolderNewCard extends RecyclerView.ViewHolder {
        /**
         * Instantiates a new View holder new card.
         *
         * @param itemView the item view
         */
        ViewHolderNewCard(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
