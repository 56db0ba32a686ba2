package com.torvelor.network.models.args;

import java.util.List;

/**
 * Body of the Agora Pay request: opens a payment that the buyer confirms in the bank app.
 */
public class AgoraPayArgs {

    private String userSessionId;
    private String phone;
    private String name;
    private String email;
    private String documentNumber;
    private List<String> promoTickets;
    private boolean isPrime;

    /**
     * Keeps the caller's promoTickets list itself, not a copy, so changes made to it before
     * sending show in the body.
     */
    public AgoraPayArgs(String userSessionId, String phone, String name, String email, String documentNumber,
                        List<String> promoTickets, boolean isPrime) {
        this.userSessionId = userSessionId;
        this.phone = phone;
        this.name = name;
        this.email = email;
        this.documentNumber = documentNumber;
        this.promoTickets = promoTickets;
        this.isPrime = isPrime;
    }
}
