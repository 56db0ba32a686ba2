/*
 * Holds an Interbank promotion's banner URL and message. It has no public constructor, so outside
 * its package and subclasses it is built only through CREATOR from a parcel.
 */
package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Interbank promotion a card gives access to: the text shown to the user and the banner image.
 */
public class PromotionCardInterBank implements Parcelable {

    private String url;
    private String message;

    protected PromotionCardInterBank(Parcel in) {
        url = in.readString();
        message = in.readString();
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // url is written before message, the order in which the Parcel constructor reads them
        // back.
        dest.writeString(url);
        dest.writeString(message);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PromotionCardInterBank> CREATOR = new Creator<PromotionCardInterBank>() {
        @Override
        public PromotionCardInterBank createFromParcel(Parcel in) {
            return new PromotionCardInterBank(in);
        }

        @Override
        public PromotionCardInterBank[] newArray(int size) {
            return new PromotionCardInterBank[size];
        }
    };
}
