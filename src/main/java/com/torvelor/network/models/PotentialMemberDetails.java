package com.torvelor.network.models;

/**
 * The buyer's consents sent with an order: data treatment to be contacted as a potential member,
 * and the optional treatment to receive promotions.
 */
public class PotentialMemberDetails {

    /**
     * No getters: these fields are only written as JSON, so their names are the keys sent.
     */
    private boolean potentialMember;
    private boolean acceptedPromotions;

    public PotentialMemberDetails(boolean potentialMember, boolean acceptedPromotions) {
        this.potentialMember = potentialMember;
        this.acceptedPromotions = acceptedPromotions;
    }
}
