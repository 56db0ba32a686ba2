/*
 * Holds one ad button as three strings and passes it between Android components as a Parcel.
 * writeToParcel writes type, label and url, and the Parcel constructor reads them back in that
 * same order. CREATOR calls that constructor to rebuild instances. The no-argument constructor
 * leaves every field null.
 */
package com.torvelor.network.models.bootstrap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A button of a home page ad: "solid" buttons and "transparent" links, each opening its URL.
 */
public class CallToAction implements Parcelable {

    private String type;
    private String label;
    private String url;

    public CallToAction() {
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(label);
        dest.writeString(url);
    }

    /**
     * Reads in exactly the order writeToParcel writes, so reordering either side would put each
     * value into the wrong field.
     */
    protected CallToAction(Parcel in) {
        type = in.readString();
        label = in.readString();
        url = in.readString();
    }

    public static final Creator<CallToAction> CREATOR = new Creator<CallToAction>() {
        @Override
        public CallToAction createFromParcel(Parcel source) {
            return new CallToAction(source);
        }

        @Override
        public CallToAction[] newArray(int size) {
            return new CallToAction[size];
        }
    };
}
