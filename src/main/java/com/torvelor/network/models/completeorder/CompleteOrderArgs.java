/*
 * Wraps the cinema-side order data, the PayU request, the promo tickets and the Prime flag, all
 * fixed by the constructor; only encInfo can be set later.
 */
package com.torvelor.network.models.completeorder;

import java.util.List;

/**
 * Body of the complete-order request (card payment through PayU). Sent Padlook-encrypted.
 */
public class CompleteOrderArgs {

    private CompleteOrderIn completeOrderIn;
    private PayURequest payURequest;
    private List<String> promoTickets;
    private boolean isPrime;
    /**
     * Null after construction and assigned only through setEncInfo; no getter exposes the other
     * fields.
     */
    private String encInfo;

    public CompleteOrderArgs(CompleteOrderIn completeOrderIn, PayURequest payURequest, List<String> promoTickets, boolean isPrime) {
        this.completeOrderIn = completeOrderIn;
        this.payURequest = payURequest;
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
