/*
 * Pairs a visit threshold with a category name and makes it parcelable so it can travel between
 * Android components. The int is written before the string, and the Parcel constructor reads them
 * back in that same order.
 */
package com.torvelor.network.models.bootstrap;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A loyalty category and the number of yearly visits that reaches it.
 */
public class Milestones implements Parcelable {

    /**
     * Is 0 when the no-argument constructor is used, since that constructor sets nothing.
     */
    private int cantidadDeVisitas;
    private String categoria;

    public Milestones() {
    }

    public int getCantidadDeVisitas() {
        return cantidadDeVisitas;
    }

    public String getCategoria() {
        return categoria;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cantidadDeVisitas);
        dest.writeString(categoria);
    }

    protected Milestones(Parcel in) {
        // readInt must come before readString to match the order used by writeToParcel.
        cantidadDeVisitas = in.readInt();
        categoria = in.readString();
    }

    public static final Creator<Milestones> CREATOR = new Creator<Milestones>() {
        @Override
        public Milestones createFromParcel(Parcel source) {
            return new Milestones(source);
        }

        @Override
        public Milestones[] newArray(int size) {
            return new Milestones[size];
        }
    };
}
