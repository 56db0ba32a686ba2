/*
 * Holds the fields of one banner button and passes them through an Android Parcel, so the button
 * can travel in a Bundle or Intent. writeToParcel and the Parcel constructor are the only way in
 * and out.
 */
package com.torvelor.network.models.highlights;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A button of a home banner: its label, icon and colour (type "1" fills it with the colour), and
 * what it does (button type, with the URL of social-media buttons).
 */
public class HighlightAction implements Parcelable {

    /**
     * typeButton is the only int field. It is written first and read first, and it must stay first
     * on both sides.
     */
    private int typeButton;
    private String type;
    private String label;
    private String color;
    private String prefixIcon;
    private String url;

    public HighlightAction() {
    }

    public int getTypeButton() {
        return typeButton;
    }

    public String getType() {
        return type;
    }

    public String getLabel() {
        return label;
    }

    public String getColor() {
        return color;
    }

    public String getPrefixIcon() {
        return prefixIcon;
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
        // Fields are written in a fixed order that the Parcel constructor reads back one for one.
        // Adding or reordering a field means changing both places; otherwise every later field is
        // read from the wrong bytes.
        dest.writeInt(typeButton);
        dest.writeString(type);
        dest.writeString(label);
        dest.writeString(color);
        dest.writeString(prefixIcon);
        dest.writeString(url);
    }

    protected HighlightAction(Parcel in) {
        typeButton = in.readInt();
        type = in.readString();
        label = in.readString();
        color = in.readString();
        prefixIcon = in.readString();
        url = in.readString();
    }

    /**
     * Android finds this public static field by its name when it rebuilds a HighlightAction from a
     * parcel.
     */
    public static final Creator<HighlightAction> CREATOR = new Creator<HighlightAction>() {
        @Override
        public HighlightAction createFromParcel(Parcel source) {
            return new HighlightAction(source);
        }

        @Override
        public HighlightAction[] newArray(int size) {
            return new HighlightAction[size];
        }
    };
}
