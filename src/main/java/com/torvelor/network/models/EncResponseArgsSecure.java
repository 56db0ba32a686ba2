package com.torvelor.network.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Answer that carries the Padlook-encrypted JSON of the real response. The backend always sends
 * the three fields: on success codeError is ""; when it could not answer, encResponse is empty and
 * codeError / descriptionError say why.
 */
public class EncResponseArgsSecure implements Parcelable {

    /**
     * On a failed answer this is empty, so check codeError before decrypting.
     */
    private String encResponse;
    private String codeError;
    private String descriptionError;

    /**
     * Only this protected constructor exists. Outside a Parcel, instances come from reading the
     * JSON answer.
     */
    protected EncResponseArgsSecure(Parcel in) {
        encResponse = in.readString();
        codeError = in.readString();
        descriptionError = in.readString();
    }

    public String getEncResponse() {
        return encResponse;
    }

    public String getCodeError() {
        return codeError;
    }

    public String getDescriptionError() {
        return descriptionError;
    }

    /**
     * The three strings are written in the same order the constructor reads them. Reordering
     * either side swaps the error fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(encResponse);
        dest.writeString(codeError);
        dest.writeString(descriptionError);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<EncResponseArgsSecure> CREATOR = new Creator<EncResponseArgsSecure>() {
        @Override
        public EncResponseArgsSecure createFromParcel(Parcel in) {
            return new EncResponseArgsSecure(in);
        }

        @Override
        public EncResponseArgsSecure[] newArray(int size) {
            return new EncResponseArgsSecure[size];
        }
    };
}
