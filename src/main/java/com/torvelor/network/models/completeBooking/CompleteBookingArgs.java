/*
 * Gathers the box-office booking data in one object built by a single constructor: session id,
 * payer, email, consents, promo tickets and a Prime flag. No other field has a setter or getter,
 * so encInfo is the only value that can change after construction, through setEncInfo.
 */
package com.torvelor.network.models.completeBooking;

import com.torvelor.network.models.PotentialMemberDetails;

import java.util.List;

/**
 * Body of the complete-booking request: the order is reserved and paid later at the box office.
 * Sent Padlook-encrypted.
 */
public class CompleteBookingArgs {

    private String userSessionId;
    private PaymentInfo paymentInfo;
    private String email;
    private PotentialMemberDetails potentialMemberDetails;
    private List<String> promoTickets;
    private boolean isPrime;
    /**
     * The constructor does not set this field, so it stays null until setEncInfo is called.
     */
    private String encInfo;

    public CompleteBookingArgs(String userSessionId, PaymentInfo paymentInfo, String email,
                               PotentialMemberDetails potentialMemberDetails, List<String> promoTickets,
                               boolean isPrime) {
        this.userSessionId = userSessionId;
        this.paymentInfo = paymentInfo;
        this.email = email;
        this.potentialMemberDetails = potentialMemberDetails;
        this.promoTickets = promoTickets;
        this.isPrime = isPrime;
    }

    public String getEncInfo() {
        return encInfo;
    }

    public void setEncInfo(String encInfo) {
        this.encInfo = encInfo;
    }
}
