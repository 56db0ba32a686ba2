/*
 * Wraps a single token string and parcels it as one string, written in writeToParcel and read back
 * in the Parcel constructor.
 */
package com.torvelor.network.models.authenticate;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The backend's answer to the token request: the JWT that the API clients send.
 */
public class AuthResponse implements Parcelable {

    private String token;

    /**
     * The token is stored as given; a null token parcels and reads back as null.
     */
    public AuthResponse(String token) {
        this.token = token;
    }

    protected AuthResponse(Parcel in) {
        token = in.readString();
    }

    public String getToken() {
        return token;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so the flags are 0.
        return 0;
    }

    public static final Creator<AuthResponse> CREATOR = new Creator<AuthResponse>() {
        @Override
        public AuthResponse createFromParcel(Parcel in) {
            return new AuthResponse(in);
        }

        @Override
        public AuthResponse[] newArray(int size) {
            return new AuthResponse[size];
        }
    };
}
