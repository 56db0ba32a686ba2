package com.torvelor.network.models.responses;

/**
 * A balance of the member's points that will expire: the balance type (1 points, 2 visits) and
 * the amount.
 */
public class ExpiryPointsList {

    private int balanceTypeId;
    private float pointsExpiring;

    public int getBalanceTypeId() {
        return balanceTypeId;
    }

    /**
     * A float, because for balance type 1 the amount may be fractional.
     */
    public float getPointsExpiring() {
        return pointsExpiring;
    }
}
