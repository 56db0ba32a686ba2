/*
 * Carries the answer of the promotion check between Android components in a Parcel. The
 * constructor reads the flag byte and then the promotion, in the same order writeToParcel writes
 * them. CREATOR is the entry point the platform uses to rebuild the object on the receiving side.
 */
package com.torvelor.network.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.torvelor.network.models.PromotionCardInterBank;

/**
 * Answer of the Interbank promotion check: flag tells whether the card gets the promotion.
 */
public class ValidateCardInterBankResponse implements Parcelable {

    private boolean flag;
    private PromotionCardInterBank promotion;

    protected ValidateCardInterBankResponse(Parcel in) {
        // The flag travels as a single byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        flag = in.readByte() != 0;
        promotion = in.readParcelable(PromotionCardInterBank.class.getClassLoader());
    }

    public boolean isFlag() {
        return flag;
    }

    public PromotionCardInterBank getPromotion() {
        return promotion;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(flag ? (byte) 1 : (byte) 0);
        dest.writeParcelable(promotion, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ValidateCardInterBankResponse> CREATOR = new Creator<ValidateCardInterBankResponse>() {
        @Override
        public ValidateCardInterBankResponse createFromParcel(Parcel in) {
            return new ValidateCardInterBankResponse(in);
        }

        @Override
        public ValidateCardInterBankResponse[] newArray(int size) {
            return new ValidateCardInterBankResponse[size];
        }
    };
}
