package com.torvelor.network.models.completeorder;

import com.torvelor.network.models.PotentialMemberDetails;

/**
 * The cinema part of a complete-order request: the purchase session and the buyer's consents.
 */
public class CompleteOrderIn {

    private String userSessionId;
    private PotentialMemberDetails potentialMemberDetails;

    /**
     * Both values are stored as given; a null potentialMemberDetails is not rejected here.
     */
    public CompleteOrderIn(String userSessionId, PotentialMemberDetails potentialMemberDetails) {
        this.userSessionId = userSessionId;
        this.potentialMemberDetails = potentialMemberDetails;
    }
}
