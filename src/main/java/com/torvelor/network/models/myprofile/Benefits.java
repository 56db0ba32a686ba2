/*
 * Models a benefit the member has earned and parcels it. The price is nested as its own Parcelable
 * and written with its class name. Two setters let a caller turn an instance into a header row
 * (balance type -1) or mark it as a candy benefit after it is built. Fields are written and read
 * in the same seven-step order.
 */
package com.torvelor.network.models.myprofile;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A benefit earned by the member (a free or discounted product or ticket). A balance type id of
 * -1 marks a header row of the benefits list; candy benefits are listed apart.
 */
public class Benefits implements Parcelable {

    private int balanceTypeId;
    private boolean candyBenefit;
    private String endName;
    private String description;
    private int qtyEarned;
    private PricingStructure pricingStructure;
    private String expirationDate;

    public Benefits() {
    }

    public int getBalanceTypeId() {
        return balanceTypeId;
    }

    public void setBalanceTypeId(int balanceTypeId) {
        this.balanceTypeId = balanceTypeId;
    }

    public boolean isCandyBenefit() {
        return candyBenefit;
    }

    public void setCandyBenefit(boolean candyBenefit) {
        this.candyBenefit = candyBenefit;
    }

    public String getEndName() {
        return endName;
    }

    public String getDescription() {
        return description;
    }

    public int getQtyEarned() {
        return qtyEarned;
    }

    public PricingStructure getPricingStructure() {
        return pricingStructure;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(balanceTypeId);
        // The flag travels as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte(candyBenefit ? (byte) 1 : (byte) 0);
        dest.writeString(endName);
        dest.writeString(description);
        dest.writeInt(qtyEarned);
        // writeParcelable puts the PricingStructure class name before the price, so readParcelable
        // can rebuild it with the loader given in the constructor. A null price structure comes
        // back as null.
        dest.writeParcelable(pricingStructure, flags);
        dest.writeString(expirationDate);
    }

    protected Benefits(Parcel in) {
        balanceTypeId = in.readInt();
        candyBenefit = in.readByte() != 0;
        endName = in.readString();
        description = in.readString();
        qtyEarned = in.readInt();
        pricingStructure = in.readParcelable(PricingStructure.class.getClassLoader());
        expirationDate = in.readString();
    }

    /**
     * Android finds this creator by its name when it rebuilds a Benefits from a parcel.
     */
    public static final Creator<Benefits> CREATOR = new Creator<Benefits>() {
        @Override
        public Benefits createFromParcel(Parcel source) {
            return new Benefits(source);
        }

        @Override
        public Benefits[] newArray(int size) {
            return new Benefits[size];
        }
    };

    /**
     * The price the benefit is sold at, in whole currency units.
     */
    public static class PricingStructure implements Parcelable {

        private int priceToUse;

        public PricingStructure() {
        }

        public int getPriceToUse() {
            return priceToUse;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The nested price parcels only this one int, so its constructor must read back
            // exactly one int.
            dest.writeInt(priceToUse);
        }

        protected PricingStructure(Parcel in) {
            priceToUse = in.readInt();
        }

        /**
         * Creator for the nested class. Benefits reaches it through readParcelable, using the
         * class name that writeParcelable wrote.
         */
        public static final Creator<PricingStructure> CREATOR = new Creator<PricingStructure>() {
            @Override
            public PricingStructure createFromParcel(Parcel source) {
                return new PricingStructure(source);
            }

            @Override
            public PricingStructure[] newArray(int size) {
                return new PricingStructure[size];
            }
        };
    }
}
