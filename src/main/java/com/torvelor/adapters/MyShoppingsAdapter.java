/*
 * Shows a member's purchase history in a RecyclerView, with one row per MemberTransactions entry.
 * A row is titled by the first movie found, by a candies label with a summary of item names, or by
 * a manual adjustment label. Point and visit totals are summed from the entry's point adjustments.
 * Limited mode caps the row count at four. Tapping a row posts MyProfileEvent with code 4 and the
 * row index on the injected bus for ordinary entries, or ShowSnackBarEvent on the BusProvider bus
 * otherwise.
 */
package com.torvelor.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvelor.R;
import com.torvelor.events.MyProfileEvent;
import com.torvelor.events.ShowSnackBarEvent;
import com.torvelor.network.models.myprofile.MemberTransactions;
import com.torvelor.utils.AccountManagerUtility;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.FormatsHelper;
import com.squareup.otto.Bus;

import java.util.ArrayList;
import java.util.Collections;

public class MyShoppingsAdapter extends RecyclerView.Adapter<MyShoppingsAdapter.MyShoppingHolder> {

    /**
     * The caller's list, held by reference. getSize treats null as empty.
     */
    private ArrayList<MemberTransactions> arrayListTrans;

    private Context mContext;

    /**
     * When true, getItemCount shows at most the first four entries. Setting it does not refresh
     * the list by itself; the adapter must still be notified.
     */
    private boolean isLimitedMode = false;

    public boolean isLimitedMode() {
        return isLimitedMode;
    }

    public void setLimitedMode(boolean limitedMode) {
        isLimitedMode = limitedMode;
    }

    /**
     * Bus that receives row-tap profile events. The snackbar event goes through BusProvider
     * instead.
     */
    private Bus bus;

    public MyShoppingsAdapter(Context context, ArrayList<MemberTransactions> arrayListTrans, Bus bus) {
        this.mContext = context;
        this.arrayListTrans = arrayListTrans;
        this.bus = bus;
    }

    @NonNull
    @Override
    public MyShoppingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout;
        // Uses the normal row layout while transactions exist, and the empty guest purchases
        // layout otherwise.
        if (getSize() != 0) {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_shopping_item, parent, false);
        } else {
            layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_guest_purchases, parent, false);
        }
        return new MyShoppingHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull MyShoppingHolder holder, int position) {
        // The position stays below getItemCount, so in limited mode only indexes 0 to 3 are bound.
        MemberTransactions memberTransactions = arrayListTrans.get(position);

        //CINEMA DATE
        holder.txtDateShopping.setText(FormatsHelper.getDateLong(memberTransactions.getTransactionDate()));

        //CINEMA NAME
        holder.txtCineShopping.setText(memberTransactions.getCapitalizedCinemaName() != null ? memberTransactions.getCapitalizedCinemaName() : "");
        // Set back to visible because a recycled holder may still have it hidden from an earlier
        // adjustment-only row.
        holder.txtCineShopping.setVisibility(View.VISIBLE);

        //Description
        holder.txtDescShopping.setVisibility(View.GONE);
        // These "0" defaults stay when no matching adjustment exists. They also wipe values left
        // behind by a recycled row.
        holder.txtVisitsDescShopping.setText("0");
        holder.txtPuntosShopping.setText("0");

        // Running totals over all line items of this entry. The text is rewritten after each
        // addition, so it ends up showing the full sum. Example: type-1 adjustments of 1.5 and
        // 2.25 leave "3.75", formatted with the default locale.
        float pointVisitsEarnedPerItem = 0;
        float pointPuntEarnedPerItem = 0;
        for (MemberTransactions.LineItems itemAux : memberTransactions.getLineItems()) {
            if (itemAux.getPointsAdjustments() != null)
                for (MemberTransactions.TotalPointsType itemTotalPoint : itemAux.getPointsAdjustments()) {
                    // Balance type 1 adds to the points total, shown with two decimals. Type 2
                    // adds to the visits total, truncated to an int, and only for a logged-in
                    // user. Any other type is ignored.
                    if (itemTotalPoint.getBalanceTypeId() == 1) {
                        pointPuntEarnedPerItem += itemTotalPoint.getPointEarned();
                        holder.txtPuntosShopping.setText(String.format("%.2f",pointPuntEarnedPerItem));
                    } else {
                        if (itemTotalPoint.getBalanceTypeId() == 2 && AccountManagerUtility.userAlreadyLogged(mContext)) {
                            pointVisitsEarnedPerItem += itemTotalPoint.getPointEarned();
                            holder.txtVisitsDescShopping.setText(String.valueOf((int) pointVisitsEarnedPerItem));
                        }
                    }
                }
        }

        if (memberTransactions.getLineItems() != null) {
            String movieName = "";
            // Collects item names for purchases that have no movie. It goes unused once a movie
            // name is found.
            StringBuilder sba = new StringBuilder("");
            int index = 0;
            for (MemberTransactions.LineItems item : memberTransactions.getLineItems()) {
                // The first line item with a movie name ends the scan. The title then uses that
                // movie.
                if (item.getMovieName() != null && !item.getMovieName().isEmpty()) {
                    movieName = item.getMovieName();
                    break;
                }
                // A name is skipped when the builder already contains it as a substring. Every
                // name except the one on the last line item gets a count from
                // Collections.frequency, which counts line items equal to this one. Example: items
                // A, A, B give "A (x2), B" when the two A lines are equal.
                if (item.getItemName() != null && !item.getItemName().isEmpty())
                    if (!sba.toString().contains(item.getItemName()))
                        if (index + 1 == memberTransactions.getLineItems().size())
                            sba.append(item.getItemName());
                        else
                            sba.append(item.getItemName() + " (x" + Collections.frequency(memberTransactions.getLineItems(), item) + "), ");
                // The index advances for every line item, including skipped ones, so the last-item
                // check compares against the full list size.
                ++index;
            }

            // There are three display cases. No movie means a candy purchase with the item
            // summary. A movie means a ticket purchase that shows visits. Adjustment-only entries
            // get the manual adjustment title.
            if (!memberTransactions.isPointsAdjustmentOnly()) {
                if (movieName.isEmpty()) {
                    holder.txtTitleShopping.setText(R.string.bottom_navigation_candies);
                    holder.txtDescShopping.setText(sba.toString());
                    holder.txtDescShopping.setVisibility(View.VISIBLE);
                    holder.icTypeShopping.setImageResource(R.drawable.ic_dulceria_buy);

                    // Visits are hidden for candy purchases, even when the loop above set a value.
                    holder.txtVisitsDescShopping.setVisibility(View.GONE);
                    holder.txtVisitsDescDescShopping.setVisibility(View.GONE);
                } else {
                    holder.txtTitleShopping.setText(movieName);
                    holder.txtVisitsDescShopping.setVisibility(View.VISIBLE);
                    holder.icTypeShopping.setImageResource(R.drawable.ic_tickets);
                    holder.txtVisitsDescDescShopping.setVisibility(View.VISIBLE);
                }
            } else {
                holder.txtTitleShopping.setText(R.string.st_manual_adjustment);
                holder.txtDescShopping.setVisibility(View.GONE);
                holder.txtCineShopping.setVisibility(View.GONE);
                holder.txtVisitsDescShopping.setVisibility(View.VISIBLE);
                holder.txtVisitsDescDescShopping.setVisibility(View.VISIBLE);
                holder.icTypeShopping.setImageResource(R.drawable.ic_config);
                // Adjustment-only entries take their figures from the entry-level adjustments and
                // overwrite the line-item totals. When several adjustments share a type, the last
                // one's value is shown; they are not summed.
                if (memberTransactions.getPointsAdjustments() != null && !memberTransactions.getPointsAdjustments().isEmpty()) {
                    for (MemberTransactions.TotalPointsType adjustmentPonitData : memberTransactions.getPointsAdjustments()) {
                        if (adjustmentPonitData.getBalanceTypeId() == 1) {
                            holder.txtPuntosShopping.setText(String.format("%.2f", adjustmentPonitData.getPointEarned()));
                        } else if (adjustmentPonitData.getBalanceTypeId() == 2 && AccountManagerUtility.userAlreadyLogged(mContext)) {
                            holder.txtVisitsDescShopping.setText(String.valueOf((int) adjustmentPonitData.getPointEarned()));
                        }
                    }

                }
            }
        }
    }

    @Override
    public int getItemCount() {
        int sizeList = getSize();
        // Example: 10 transactions in limited mode show 4. Three transactions show 3 in either
        // mode.
        if (isLimitedMode && sizeList > 4) {
            return 4;
        }
        return sizeList;
    }

    private int getSize() {
        return arrayListTrans != null ? arrayListTrans.size() : 0;
    }

    /**
     * Declared as an inner class so auxClick can read the adapter's list and bus.
     */
    class MyShoppingHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ic_type_shopping)
        ImageView icTypeShopping;

        @BindView(R.id.txtTitleShopping)
        TextView txtTitleShopping;

        @BindView(R.id.txtDescShopping)
        TextView txtDescShopping;

        @BindView(R.id.txtDateShopping)
        TextView txtDateShopping;

        @BindView(R.id.txtCineShopping)
        TextView txtCineShopping;

        @BindView(R.id.txtPuntosShopping)
        TextView txtPuntosShopping;

        @BindView(R.id.txtVisitsDescShopping)
        TextView txtVisitsDescShopping;

        @BindView(R.id.txtVisitsDescDescShopping)
        TextView txtVisitsDescDescShopping;

        public MyShoppingHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.viewContainerPurchase)
        public void auxClick(View view) {
            // Finds the tapped entry by the holder's current adapter position. A null or empty
            // list, or an adjustment-only entry, leads to the snackbar event instead.
            if (arrayListTrans != null && !arrayListTrans.isEmpty() && !arrayListTrans.get(getAdapterPosition()).isPointsAdjustmentOnly()) {
                // Only the code 4 and the row index are sent; the transaction itself is not.
                MyProfileEvent profile = new MyProfileEvent(4);
                profile.setPosition(getAdapterPosition());
                bus.post(profile);
            } else {
                BusProvider.getInstance().post(new ShowSnackBarEvent());
            }
        }
    }
}
