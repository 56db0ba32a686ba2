// Stand-in for com.thoughtbot:expandablerecyclerview 1.3 (models.ExpandableGroup). Maven Central
// serves only 1.0, built on the old support library; this is the part the app calls.
package com.thoughtbot.expandablerecyclerview.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A group of the expandable list: a title and its child items.
 */
public class ExpandableGroup<T extends Parcelable> implements Parcelable {

    private final String title;
    private final List<T> items;

    public ExpandableGroup(String title, List<T> items) {
        this.title = title;
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public List<T> getItems() {
        return items;
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No CREATOR, unlike the library: parcels cannot be read.
        dest.writeString(title);
        dest.writeList(items);
    }
}
