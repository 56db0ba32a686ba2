/*
 * Wraps the member's voucher list and carries it through a Parcel as one typed list, which is
 * rebuilt entry by entry through Voucher.CREATOR.
 */
package com.torvelor.network.models.voucher;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The member's vouchers.
 */
public class VoucherDetail implements Parcelable {

    private ArrayList<Voucher> vouchers;

    public VoucherDetail() {
    }

    public ArrayList<Voucher> getVouchers() {
        return vouchers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(vouchers);
    }

    protected VoucherDetail(Parcel in) {
        // A list written as null reads back as null, so getVouchers can return null and callers
        // must check it before iterating.
        vouchers = in.createTypedArrayList(Voucher.CREATOR);
    }

    public static final Creator<VoucherDetail> CREATOR = new Creator<VoucherDetail>() {
        @Override
        public VoucherDetail createFromParcel(Parcel source) {
            return new VoucherDetail(source);
        }

        @Override
        public VoucherDetail[] newArray(int size) {
            return new VoucherDetail[size];
        }
    };
}
