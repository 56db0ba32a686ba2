package com.torvelor.network.models.consessions;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The single child of a catalogue tab: all the products of that tab, shown as one grid.
 */
public class ExpandableConcessionItem implements Parcelable {

    /**
     * Holds every product of one tab; a tab has this single child.
     */
    private ArrayList<ConcessionItems> items;

    public ExpandableConcessionItem(ArrayList<ConcessionItems> items) {
        this.items = items;
    }

    protected ExpandableConcessionItem(Parcel in) {
        // A null list, parceled as such, comes back null.
        items = in.createTypedArrayList(ConcessionItems.CREATOR);
    }

    /**
     * The list itself, not a copy: the catalogue views sort and filter it in place.
     */
    public ArrayList<ConcessionItems> getItems() {
        return items;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Products are written with their own writeToParcel, so selected quantities survive the
        // parcel.
        dest.writeTypedList(items);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ExpandableConcessionItem> CREATOR = new Creator<ExpandableConcessionItem>() {
        @Override
        public ExpandableConcessionItem createFromParcel(Parcel in) {
            return new ExpandableConcessionItem(in);
        }

        @Override
        public ExpandableConcessionItem[] newArray(int size) {
            return new ExpandableConcessionItem[size];
        }
    };
}
