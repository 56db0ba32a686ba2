/*
 * Carries the provincia list and the value to preselect from it. Both are kept as passed; nothing
 * checks that the selection is non-null or matches an entry of the list.
 */
package com.torvelor.events;

import com.torvelor.network.models.myprofile.LocationData;

import java.util.List;

/**
 * The provincias arrived, with the one to preselect.
 */
public class UBIGEOProvinciasReceived {
    private final List<LocationData> mProvincias;
    /**
     * The list reference is shared with the sender, not copied.
     */
    private final String mSelectedProvincia;

    public UBIGEOProvinciasReceived(List<LocationData> provincias, String selectedProvincia) {
        mProvincias = provincias;
        mSelectedProvincia = selectedProvincia;
    }

    public List<LocationData> getProvincias() {
        return mProvincias;
    }

    public String getSelectedProvincia() {
        return mSelectedProvincia;
    }
}
