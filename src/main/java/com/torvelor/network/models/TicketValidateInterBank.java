package com.torvelor.network.models;

/**
 * A chosen ticket type, named by its HOPK code, in the Interbank promotion check.
 */
public class TicketValidateInterBank {

    /**
     * The field name is the JSON key sent in the check.
     */
    private String hopk;

    public TicketValidateInterBank(String hopk) {
        this.hopk = hopk;
    }
}
