/*
 * Keeps a cell's grid coordinates and moves them through a Parcel: writeToParcel writes rowIndex
 * and then columnIndex as two ints, and the Parcel constructor, reached through CREATOR, reads
 * them back in the same order.
 */
package com.torvelor.network.models.seatplanmodels;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Place of a cell in the seat-plan grid; columnIndex -1 marks a row-label cell.
 */
public class Position implements Parcelable {

    private int rowIndex;
    private int columnIndex;

    /**
     * The reads must follow the write order, because swapping them would exchange row and column
     * on the receiving side.
     */
    protected Position(Parcel in) {
        rowIndex = in.readInt();
        columnIndex = in.readInt();
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(rowIndex);
        dest.writeInt(columnIndex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Position> CREATOR = new Creator<Position>() {
        @Override
        public Position createFromParcel(Parcel in) {
            return new Position(in);
        }

        @Override
        public Position[] newArray(int size) {
            return new Position[size];
        }
    };
}
