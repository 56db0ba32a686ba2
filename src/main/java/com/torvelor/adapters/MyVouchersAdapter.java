/*
 * Lists a member's vouchers in one flat RecyclerView, where section headers and vouchers share a
 * single list. The constructor marks type 5 and 6 vouchers as candy and drops any incoming type -1
 * entries. If vouchers remain, it appends an online header, plus a candy header when candy
 * vouchers exist, and leaves final ordering to SortUtils.sortVouchers. Type -1 entries get the
 * header layout and all others a voucher row. A row's copy icon puts the code on the clipboard,
 * and tapping the row posts ActionShowVoucherDetailEvent on the BusProvider bus.
 */
package com.torvelor.adapters;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvelor.R;
import com.torvelor.events.ActionShowVoucherDetailEvent;
import com.torvelor.network.models.voucher.Voucher;
import com.torvelor.utils.BusProvider;
import com.torvelor.utils.SortUtils;
import com.torvelor.views.MontserratTextView;
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder;
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder;

import java.util.ArrayList;

public class MyVouchersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int HEADER_TYPE = 0;
    public static final int VOUCHER_TYPE = 1;
    /**
     * The caller's list, changed in place by the constructor: headers removed, new ones appended,
     * then re-sorted.
     */
    private ArrayList<Voucher> mListVouchers;
    private Context mContext;
    /**
     * Set only in the constructor. It decides whether a candy header is added.
     */
    private boolean mHasCandy;

    /**
     * The list must not be null here, because prepareHeadersAndSort iterates it directly. getSize
     * tolerates null only later.
     */
    public MyVouchersAdapter(Context context, ArrayList<Voucher> arrayListTrans) {
        mListVouchers = arrayListTrans;
        mContext = context;
        prepareHeadersAndSort();
    }

    private void prepareHeadersAndSort() {
        ArrayList<Voucher> headers = new ArrayList<>();

        for (Voucher voucher : mListVouchers) {
            // The candy flag is recomputed from the type for every entry, so any flag the caller
            // set is overwritten.
            voucher.setCandyVoucher(voucher.getType() == 6 || voucher.getType() == 5);
            // Type -1 marks a header. Incoming headers are collected so they are replaced rather
            // than duplicated.
            if (voucher.getType() == -1) {
                headers.add(voucher);
            }
        }

        // removeAll compares with equals, so any entry equal to a collected header is removed as
        // well.
        mListVouchers.removeAll(headers);
        setHasCandyVouchers();

        // After headers are removed the first entry can never be type -1, so this check always
        // passes unless the list is now empty, in which case no headers are added.
        if (!mListVouchers.isEmpty() && mListVouchers.get(0).getType() != -1) {

            //Add "Online" header
            Voucher header = new Voucher();
            // A header carries only type -1 and the candy flag. onBindViewHolder reads nothing
            // else from it.
            header.setType(-1);
            header.setCandyVoucher(false);
            mListVouchers.add(header);

            //Add "Candy" header
            if (mHasCandy) {
                Voucher candyHeader = new Voucher();
                candyHeader.setType(-1);
                candyHeader.setCandyVoucher(true);
                mListVouchers.add(candyHeader);
            }
        }

        // Headers were appended at the end, so their final place depends entirely on this sort.
        SortUtils.sortVouchers(mListVouchers);
    }

    /**
     * Stops at the first candy voucher. It never resets mHasCandy to false.
     */
    private void setHasCandyVouchers() {
        for (Voucher voucher : mListVouchers) {
            if (voucher.getType() == 6 || voucher.getType() == 5) {
                mHasCandy = true;
                return;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example: a list of online header, voucher, candy header gives view types 0, 1, 0.
        if (mListVouchers.get(position).getType() == -1) {
            return HEADER_TYPE;
        } else {
            return VOUCHER_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than HEADER_TYPE gets the voucher row layout.
        if (viewType != HEADER_TYPE) {
            View voucherView = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_vouchers_item, parent, false);
            return new MyVoucherHolder(voucherView);
        } else {
            View layout = LayoutInflater.from(parent.getContext()).inflate(R.layout.voucher_parent_item, parent, false);
            return new VoucherTypeHolder(layout);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder built this holder from the same view type, so the casts below match.
        if (getItemViewType(position) == HEADER_TYPE) {
            Voucher header = mListVouchers.get(position);
            VoucherTypeHolder headerHolder = (VoucherTypeHolder) holder;
            // The candy flag picks the title, icon and tint. SRC_IN recolours the icon with the
            // tint while keeping its shape.
            if (!header.isCandyVoucher()) {
                headerHolder.mTvTitle.setText(R.string.st_ticket_online);
                headerHolder.mIvIconTitle.setImageResource(R.drawable.ic_tickets);
                headerHolder.mIvIconTitle.setColorFilter(ContextCompat.getColor(headerHolder.itemView.getContext(), R.color.marine), PorterDuff.Mode.SRC_IN);
            } else {
                headerHolder.mTvTitle.setText(R.string.st_consumer_voucher);
                headerHolder.mIvIconTitle.setImageResource(R.drawable.ic_dulceria_buy);
                headerHolder.mIvIconTitle.setColorFilter(ContextCompat.getColor(headerHolder.itemView.getContext(), R.color.colorPrimary), PorterDuff.Mode.SRC_IN);
            }
        } else {
            MyVoucherHolder voucherHolder = (MyVoucherHolder) holder;
            Voucher voucher = mListVouchers.get(position);
            voucherHolder.txtIdVoucher.setText(voucher.getQrCode());
            voucherHolder.txtPlaceVoucher.setText(voucher.getComplexes());
            voucherHolder.txtDateVoucher.setText(voucher.getDates());
            // Listeners are set again on every bind, so a recycled holder acts on the voucher now
            // at this position.
            voucherHolder.ivCopyVoucher.setOnClickListener(view -> {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // "Code" is only the clip's label; the QR code text is the copied content.
                ClipData clip = ClipData.newPlainText("Code", voucher.getQrCode());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(mContext, "Copiado", Toast.LENGTH_SHORT).show();
            });

            // Candy vouchers show their product details in the days field. Other vouchers show
            // their day text there.
            if (voucher.getType() == 6 || voucher.getType() == 5) {
                voucherHolder.txtDaysVoucher.setText("El combo incluye: " + voucher.getTextProductDetails());
            } else {
                voucherHolder.txtDaysVoucher.setText(voucher.getDays());
            }

            // Posts on the BusProvider singleton, while the copy action above is handled locally.
            voucherHolder.itemView.setOnClickListener(view ->
                    BusProvider.getInstance().post(new ActionShowVoucherDetailEvent(voucher)));
        }
    }

    @Override
    public int getItemCount() {
        return getSize();
    }

    private int getSize() {
        return mListVouchers != null ? mListVouchers.size() : 0;
    }

    /**
     * Extends the expandable list library's child holder, but this flat adapter uses it like a
     * plain ViewHolder.
     */
    class MyVoucherHolder extends ChildViewHolder {
        @BindView(R.id.txtIdVoucher)
        TextView txtIdVoucher;

        @BindView(R.id.txtPlaceVoucher)
        TextView txtPlaceVoucher;

        @BindView(R.id.txtDateVoucher)
        TextView txtDateVoucher;

        @BindView(R.id.ivCopyVoucher)
        ImageView ivCopyVoucher;

        @BindView(R.id.txtDaysVoucher)
        TextView txtDaysVoucher;

        public MyVoucherHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class VoucherTypeHolder extends GroupViewHolder {

        @BindView(R.id.tvTitle)
        MontserratTextView mTvTitle;

        @BindView(R.id.ivIconTitle)
        ImageView mIvIconTitle;

        public VoucherTypeHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
