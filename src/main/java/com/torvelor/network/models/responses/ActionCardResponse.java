/*
 * Holds the seven text values of a tokenised card and moves them between components as a Parcel.
 * The Parcel carries no field names, so writeToParcel and the parcel constructor must keep the
 * same order. The only constructor is the parcel one, so other instances come from code that fills
 * the fields directly.
 */
package com.torvelor.network.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card tokenised by the payment gateway.
 */
public class ActionCardResponse implements Parcelable {

    private String payerId;
    private String name;
    private String identificationNumber;
    private String paymentMethod;
    private String maskedNumber;
    private String expirationDate;
    private String creditCardTokenId;

    /**
     * Reads in the exact order writeToParcel writes: payerId, name, identificationNumber,
     * paymentMethod, maskedNumber, expirationDate, creditCardTokenId. If one side were reordered,
     * values would land in the wrong fields with no error, because every value is a string.
     */
    protected ActionCardResponse(Parcel in) {
        payerId = in.readString();
        name = in.readString();
        identificationNumber = in.readString();
        paymentMethod = in.readString();
        maskedNumber = in.readString();
        expirationDate = in.readString();
        creditCardTokenId = in.readString();
    }

    public String getPayerId() {
        return payerId;
    }

    public String getName() {
        return name;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getMaskedNumber() {
        return maskedNumber;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getCreditCardTokenId() {
        return creditCardTokenId;
    }

    /**
     * writeString accepts null and readString returns it as null, so fields that were never filled
     * survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payerId);
        dest.writeString(name);
        dest.writeString(identificationNumber);
        dest.writeString(paymentMethod);
        dest.writeString(maskedNumber);
        dest.writeString(expirationDate);
        dest.writeString(creditCardTokenId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ActionCardResponse> CREATOR = new Creator<ActionCardResponse>() {
        @Override
        public ActionCardResponse createFromParcel(Parcel in) {
            return new ActionCardResponse(in);
        }

        @Override
        public ActionCardResponse[] newArray(int size) {
            return new ActionCardResponse[size];
        }
    };
}
