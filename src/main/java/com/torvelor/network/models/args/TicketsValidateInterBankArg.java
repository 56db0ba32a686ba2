package com.torvelor.network.models.args;

import com.torvelor.network.models.TicketValidateInterBank;

import java.util.List;

/**
 * Body of the Interbank promotion check: the card number (or its 6-digit BIN) and the chosen
 * tickets.
 */
public class TicketsValidateInterBankArg {

    /**
     * Not trimmed here, so the caller decides whether the full number or only the BIN is sent.
     */
    private String cardBin;
    private List<TicketValidateInterBank> tickets;

    public TicketsValidateInterBankArg(String cardBin, List<TicketValidateInterBank> tickets) {
        this.cardBin = cardBin;
        this.tickets = tickets;
    }
}
