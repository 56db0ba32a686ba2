/*
 * A list of upsell deals that parcels itself as one JSON string from Gson rather than field by
 * field. CREATOR reads that string back and has Gson rebuild the whole object, including the
 * nested Deals and their products.
 */
package com.torvelor.network.models.consessions;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * Upsell offer ("mejora tu combo") for the products in the order. Parceled as its JSON.
 */
public class ConcessionUpsell implements Parcelable {

    private List<Deals> deals;

    public List<Deals> getDeals() {
        return deals;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // One string covers the whole object graph, so the nested Deals and products need no
        // Parcelable code of their own.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ConcessionUpsell> CREATOR = new Creator<ConcessionUpsell>() {
        @Override
        public ConcessionUpsell createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), ConcessionUpsell.class);
        }

        @Override
        public ConcessionUpsell[] newArray(int size) {
            return new ConcessionUpsell[size];
        }
    };
}
