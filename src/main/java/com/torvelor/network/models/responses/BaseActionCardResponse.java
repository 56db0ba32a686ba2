/*
 * Common base of the saved-card answers: a status code, the error text and the nested card. The
 * parcel layout is code, error, then the card as a nested Parcelable. Subclasses reuse the parcel
 * constructor and writeToParcel, adding only their own CREATOR.
 */
package com.torvelor.network.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Common answer of the saved-card actions: code "ERROR" with the gateway's error text, or the
 * tokenised card.
 */
public class BaseActionCardResponse implements Parcelable {

    private String code;
    private String error;
    private ActionCardResponse creditCardToken;

    protected BaseActionCardResponse(Parcel in) {
        code = in.readString();
        error = in.readString();
        // readParcelable reads the class name that writeParcelable stored and then calls that
        // class's CREATOR; the card class's loader is passed so the name can be resolved. A card
        // written as null comes back as null.
        creditCardToken = in.readParcelable(ActionCardResponse.class.getClassLoader());
    }

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    public ActionCardResponse getCreditCardToken() {
        return creditCardToken;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(error);
        // Writes the card's class name followed by its own fields, so the reader must use
        // readParcelable and not read the strings directly.
        dest.writeParcelable(creditCardToken, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Always builds the base class; a subclass needs its own CREATOR to come back as the subclass.
     */
    public static final Creator<BaseActionCardResponse> CREATOR = new Creator<BaseActionCardResponse>() {
        @Override
        public BaseActionCardResponse createFromParcel(Parcel in) {
            return new BaseActionCardResponse(in);
        }

        @Override
        public BaseActionCardResponse[] newArray(int size) {
            return new BaseActionCardResponse[size];
        }
    };
}
