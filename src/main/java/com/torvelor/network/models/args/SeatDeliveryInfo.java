/*
 * Holds where one delivered seat sits: numeric area, row and column indices plus the seat's number
 * and row id as strings, all set at construction.
 */
package com.torvelor.network.models.args;

/**
 * One seat of a Prime purchase, where the snacks are delivered.
 */
public class SeatDeliveryInfo {

    private int areaNumber;
    private int rowIndex;
    private int columnIndex;
    private String seatNumber;
    private String seatRowId;

    /**
     * The three ints come first and the two strings last; passing row and column in swapped order
     * still compiles.
     */
    public SeatDeliveryInfo(int areaNumber, int rowIndex, int columnIndex, String seatNumber, String seatRowId) {
        this.areaNumber = areaNumber;
        this.rowIndex = rowIndex;
        this.columnIndex = columnIndex;
        this.seatNumber = seatNumber;
        this.seatRowId = seatRowId;
    }

    public int getAreaNumber() {
        return areaNumber;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public String getSeatRowId() {
        return seatRowId;
    }
}
