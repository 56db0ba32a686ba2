/*
 * Holds the three text values of the candy store highlight and parcels them field by field in a
 * fixed order. The public no-arg constructor leaves the fields null for a deserializer to fill;
 * there are no setters.
 */
package com.torvelor.network.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The candy store highlight of the concessions landing: image, title and description.
 */
public class HighlightsCandyResponse implements Parcelable {

    /**
     * Kept as the text given; the class does not check it.
     */
    private String imageURL;
    private String name;
    private String description;

    /**
     * Fields stay null until something writes them directly.
     */
    public HighlightsCandyResponse() {
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(imageURL);
        dest.writeString(name);
        dest.writeString(description);
    }

    /**
     * Reads in the order writeToParcel writes: imageURL, name, description. Changing one side
     * without the other would swap the texts without any error.
     */
    protected HighlightsCandyResponse(Parcel in) {
        imageURL = in.readString();
        name = in.readString();
        description = in.readString();
    }

    public static final Creator<HighlightsCandyResponse> CREATOR = new Creator<HighlightsCandyResponse>() {
        @Override
        public HighlightsCandyResponse createFromParcel(Parcel source) {
            return new HighlightsCandyResponse(source);
        }

        @Override
        public HighlightsCandyResponse[] newArray(int size) {
            return new HighlightsCandyResponse[size];
        }
    };
}
