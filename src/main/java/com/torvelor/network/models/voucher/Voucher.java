/*
 * Holds one entry of the member's voucher list and carries it through a Parcel. writeToParcel and
 * the Parcel constructor handle the fields one by one in the same order. Only type and
 * candyVoucher have setters, so a list builder can mark a header (-1) or a candy voucher after the
 * object exists. The code, cinemas, dates, days and product text have only getters.
 */
package com.torvelor.network.models.voucher;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A voucher of the member: its code, cinemas, dates and days of use. Types 5 and 6 are candy
 * vouchers (with the products they include); type -1 marks a header row of the vouchers list.
 */
public class Voucher implements Parcelable {

    private int type;
    /**
     * This flag is stored apart from type and is not derived here from types 5 and 6, so whatever
     * fills the list must keep the two in step.
     */
    private boolean candyVoucher;
    private String qrCode;
    private String complexes;
    private String dates;
    private String days;
    private String textProductDetails;

    /**
     * Leaves type at 0 and candyVoucher false, so a new Voucher is neither a header nor a candy
     * voucher until one of the setters marks it.
     */
    public Voucher() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isCandyVoucher() {
        return candyVoucher;
    }

    public void setCandyVoucher(boolean candyVoucher) {
        this.candyVoucher = candyVoucher;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getComplexes() {
        return complexes;
    }

    public String getDates() {
        return dates;
    }

    public String getDays() {
        return days;
    }

    public String getTextProductDetails() {
        return textProductDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeByte(candyVoucher ? (byte) 1 : (byte) 0);
        dest.writeString(qrCode);
        dest.writeString(complexes);
        dest.writeString(dates);
        dest.writeString(days);
        dest.writeString(textProductDetails);
    }

    protected Voucher(Parcel in) {
        type = in.readInt();
        candyVoucher = in.readByte() != 0;
        qrCode = in.readString();
        complexes = in.readString();
        dates = in.readString();
        days = in.readString();
        textProductDetails = in.readString();
    }

    public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
        @Override
        public Voucher createFromParcel(Parcel source) {
            return new Voucher(source);
        }

        @Override
        public Voucher[] newArray(int size) {
            return new Voucher[size];
        }
    };
}
