package com.torvelor.network.models.myprofile;

import com.torvelor.network.models.responses.ExpiryPointsList;

/**
 * A balance of the member's profile (1 points, 2 visits), with the lifetime amount shown and the
 * points expiring. Both the balance list and the expiring points list of a profile hold it.
 */
public class BalanceType extends ExpiryPointsList {

    private int lifetimePointsBalanceDisplay;

    public int getLifetimePointsBalanceDisplay() {
        return lifetimePointsBalanceDisplay;
    }

    /**
     * The balance type as text, e.g. "2" for visits.
     */
    public String getBalanceTypeID() {
        return String.valueOf(getBalanceTypeId());
    }

    /**
     * The balance type, compared with 1 to find the points.
     */
    public int getBalanceTypeID_puntos() {
        // The same value as getBalanceTypeID(), but as an int, so it can be compared with ==
        // against 1.
        return getBalanceTypeId();
    }
}
