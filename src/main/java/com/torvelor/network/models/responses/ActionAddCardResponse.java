/*
 * Adds no fields of its own, so the parcel layout (code, error, card) is read entirely by
 * BaseActionCardResponse's constructor. It has its own CREATOR so that unparcelling returns this
 * subtype and not the base class.
 */
package com.torvelor.network.models.responses;

import android.os.Parcel;

/**
 * Answer of the save-card request.
 */
public class ActionAddCardResponse extends BaseActionCardResponse {

    protected ActionAddCardResponse(Parcel in) {
        super(in);
    }

    /**
     * The inherited writeToParcel writes the data, and this CREATOR reads it back as an
     * ActionAddCardResponse.
     */
    public static final Creator<ActionAddCardResponse> CREATOR = new Creator<ActionAddCardResponse>() {
        @Override
        public ActionAddCardResponse createFromParcel(Parcel in) {
            return new ActionAddCardResponse(in);
        }

        @Override
        public ActionAddCardResponse[] newArray(int size) {
            return new ActionAddCardResponse[size];
        }
    };
}
