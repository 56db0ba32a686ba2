/*
 * Carries the distrito list and the value to preselect from it. Both are kept as passed; nothing
 * checks that the selection is non-null or present in the list.
 */
package com.torvelor.events;

import com.torvelor.network.models.myprofile.LocationData;

import java.util.List;

/**
 * The distritos arrived, with the one to preselect.
 */
public class UBIGEODistritosReceived {
    private final List<LocationData> mDistritos;
    /**
     * The list is shared with the sender, not copied.
     */
    private final String mSelectedDistrito;

    public UBIGEODistritosReceived(List<LocationData> distritos, String selectedDistrito) {
        mDistritos = distritos;
        mSelectedDistrito = selectedDistrito;
    }

    public List<LocationData> getDistritos() {
        return mDistritos;
    }

    public String getSelectedDistrito() {
        return mSelectedDistrito;
    }
}
