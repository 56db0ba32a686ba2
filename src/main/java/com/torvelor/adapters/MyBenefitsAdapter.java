/*
 * Shows a user's benefits as a flat list, with header rows grouping them into tickets and candy.
 * The constructor drops incoming items whose balance type id is -1. It then adds one ticket header
 * and, if any item is candy, one candy header, each marked by that same -1 id, and sorts the list
 * so SortUtils decides where the headers fall. getItemViewType maps -1 to a header and everything
 * else to a benefit row, and creation and binding both follow that split. The list is changed in
 * place, so the caller's list holds the headers too.
 */
package com.torvelor.adapters;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvelor.R;
import com.torvelor.network.models.myprofile.Benefits;
import com.torvelor.utils.BuildHelper;
import com.torvelor.utils.SortUtils;
import com.torvelor.views.MontserratTextView;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;

public class MyBenefitsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int HEADER_TYPE = 0;
    public static final int BENEFIT_TYPE = 1;

    private ArrayList<Benefits> arrayListBenefits;
    /**
     * Set while scanning the input, including for items that are then removed, and decides whether
     * a candy header is added.
     */
    private boolean mHasCandy = false;

    public MyBenefitsAdapter(ArrayList<Benefits> arrayListBenefits) {
        this.arrayListBenefits = arrayListBenefits;
        prepareHeadersAndSort();
    }

    private void prepareHeadersAndSort() {
        // Items are collected first and removed after the loop, since removing from an ArrayList
        // inside a for-each loop throws ConcurrentModificationException.
        ArrayList<Benefits> elementsToRemove = new ArrayList<>();

        for (Benefits benefit : arrayListBenefits) {
            if (benefit.getBalanceTypeId() == -1) {
                elementsToRemove.add(benefit);
            }

            if (benefit.isCandyBenefit()) {
                mHasCandy = true;
            }
        }

        arrayListBenefits.removeAll(elementsToRemove);

        // An empty list gets no headers, so nothing is listed. Since every -1 item was just
        // removed, this check always passes when the list is non-empty.
        if (!arrayListBenefits.isEmpty() && arrayListBenefits.get(0).getBalanceTypeId() != -1) {
            Benefits dummy = new Benefits();
            dummy.setBalanceTypeId(-1);
            dummy.setCandyBenefit(false);

            // The header is appended at the end and its final position depends on the sort below.
            // With no candy items, this ticket header is the only header.
            arrayListBenefits.add(dummy);

            if (mHasCandy) {
                Benefits dummy2 = new Benefits();
                dummy2.setBalanceTypeId(-1);
                dummy2.setCandyBenefit(true);

                arrayListBenefits.add(dummy2);
            }
        }

        SortUtils.sortBenefits(arrayListBenefits);
    }

    /**
     * Items with balance type id -1 are the headers built in the constructor; e.g. ids -1, 3, 3
     * give types 0, 1, 1.
     */
    @Override
    public int getItemViewType(int position) {
        Benefits currentBenefit = arrayListBenefits.get(position);

        if (currentBenefit.getBalanceTypeId() == -1) {
            return HEADER_TYPE;
        } else {
            return BENEFIT_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;

        // Any type other than HEADER_TYPE falls to the benefit-row layout, so only the two
        // constants are expected here.
        switch (viewType) {
            case HEADER_TYPE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.voucher_parent_item,
                        parent, false);
                viewHolder = new BenefitTypeHolder(v);
                break;
            default:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_benefits_item,
                        parent, false);
                viewHolder = new MyShoppingHolder(v);

                break;
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same position, so the cast below matches the holder that
        // onCreateViewHolder made for it.
        int currentType = getItemViewType(position);

        if (currentType == HEADER_TYPE) {
            Benefits benefit = arrayListBenefits.get(position);

            BenefitTypeHolder benefitTypeHolder = (BenefitTypeHolder) holder;

            // The header's candy flag picks the group: false gives the ticket header and true the
            // candy one, and both icons get the same tint.
            if (!benefit.isCandyBenefit()) {
                benefitTypeHolder.mTvTitle.setText(R.string.ticket_selection_title);
                benefitTypeHolder.mIvIconTitle.setImageResource(R.drawable.ic_tickets);
                benefitTypeHolder.mIvIconTitle.setColorFilter(ContextCompat.getColor(benefitTypeHolder.itemView.getContext(), R.color.marine),
                        PorterDuff.Mode.SRC_IN);
            } else {
                benefitTypeHolder.mTvTitle.setText(R.string.bottom_navigation_candies);
                benefitTypeHolder.mIvIconTitle.setImageResource(R.drawable.ic_dulceria_buy);
                benefitTypeHolder.mIvIconTitle.setColorFilter(ContextCompat.getColor(benefitTypeHolder.itemView.getContext(), R.color.marine),
                        PorterDuff.Mode.SRC_IN);
            }
            return;
        }

        MyShoppingHolder myShoppingHolder = (MyShoppingHolder) holder;
        final Benefits currentShopping = arrayListBenefits.get(position);

        String title = currentShopping.getEndName();


        myShoppingHolder.txtTitleBenefit.setText(title);

        String desc = currentShopping.getDescription();
        // Visibility is set on both branches because recycled holders may still be GONE from an
        // earlier item.
        if (desc == null || desc.isEmpty()) {
            myShoppingHolder.txtDescBenefit.setVisibility(View.GONE);
        } else {
            myShoppingHolder.txtDescBenefit.setVisibility(View.VISIBLE);
            myShoppingHolder.txtDescBenefit.setText(currentShopping.getDescription());
        }
        // Only counts from 1 to 999 are shown; e.g. 5 shows "5", while 0 or 1000 hides both the
        // label and the value.
        if (currentShopping.getQtyEarned() > 0 && currentShopping.getQtyEarned() <1000) {
            myShoppingHolder.txtCantidadDesc.setVisibility(View.VISIBLE);
            myShoppingHolder.txtCantidadBenef.setVisibility(View.VISIBLE);
            myShoppingHolder.txtCantidadBenef.setText(currentShopping.getQtyEarned() + "");
        } else {
            myShoppingHolder.txtCantidadDesc.setVisibility(View.GONE);
            myShoppingHolder.txtCantidadBenef.setVisibility(View.GONE);
        }

        // A missing pricing structure, or a price of zero or less, hides the price view.
        if (currentShopping.getPricingStructure() != null && currentShopping.getPricingStructure().getPriceToUse() > 0) {
            myShoppingHolder.txtNumSer.setVisibility(View.VISIBLE);
            // The currency prefix depends on the build flavor: a Peru build shows "S/ " before the
            // price and other builds show "$ ".
            String symbol = BuildHelper.isFlavorPeru() ? "S/ " : "$ ";
            myShoppingHolder.txtNumSer.setText(symbol + currentShopping.getPricingStructure().getPriceToUse());
        } else {
            myShoppingHolder.txtNumSer.setVisibility(View.GONE);
        }
        // Made visible first so that the null case below is the only one that hides the date.
        myShoppingHolder.txtDateBenf.setVisibility(View.VISIBLE);

        // A null date hides the view, an empty one leaves it visible but blank, and a value X
        // shows "(Válido hasta X)".
        if (currentShopping.getExpirationDate() != null) {
            if (!currentShopping.getExpirationDate().isEmpty()) {
                myShoppingHolder.txtDateBenf.setText(
                        String.format("%s%s%s", "(Válido hasta ",
                                currentShopping.getExpirationDate(), ")"));
            } else {
                myShoppingHolder.txtDateBenf.setText("");
            }
        } else {
            myShoppingHolder.txtDateBenf.setVisibility(View.GONE);
        }
    }



    @Override
    public int getItemCount() {
        return getSize();
    }

    /**
     * Counts header rows as well as benefits, since both live in the same list.
     */
    private int getSize() {
        if (arrayListBenefits != null) {
            return arrayListBenefits.size();
        } else {
            return 0;
        }
    }


    /**
     * Holder for one benefit row; its fields are filled by the generated binding class when it is
     * constructed.
     */
    class MyShoppingHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ic_type_benefit)
        ImageView ic_type_benefit;

        @BindView(R.id.txtTitleBenefit)
        TextView txtTitleBenefit;

        @BindView(R.id.txtDateBenf)
        TextView txtDateBenf;

        @BindView(R.id.txtVenceDesc)
        TextView txtVenceDesc;

        @BindView(R.id.txtDescBenefit)
        TextView txtDescBenefit;

        @BindView(R.id.txtCantidadDesc)
        TextView txtCantidadDesc;

        @BindView(R.id.txtCantidadBenef)
        TextView txtCantidadBenef;

        @BindView(R.id.txtNumSer)
        TextView txtNumSer;



        public MyShoppingHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Extends the expandable list library's group holder, but this adapter creates and binds it
     * like any plain row holder.
     */
    class BenefitTypeHolder extends GroupViewHolder {
        @BindView(R.id.tvTitle)
        MontserratTextView mTvTitle;

        @BindView(R.id.ivIconTitle)
        ImageView mIvIconTitle;

        public BenefitTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
