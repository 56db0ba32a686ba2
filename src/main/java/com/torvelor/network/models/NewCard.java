/*
 * Holds the seven fields of a card as entered, all strings set only by the constructor, and moves
 * between screens through Java serialisation.
 */
package com.torvelor.network.models;

import java.io.Serializable;

/**
 * Card typed in by the user, to be tokenised by the payment gateway. Travels back from the
 * add-card screen as an Intent extra.
 */
public class NewCard implements Serializable {

    private String payerId;
    private String name;
    private String identificationNumber;
    private String paymentMethod;
    private String number;
    private String expirationDate;
    /**
     * Unlike in SavedCard, cvv here is not transient, so it is part of the serialised form that
     * travels in the Intent extra.
     */
    private String cvv;

    /**
     * Arguments are taken in field order; all seven are strings, so swapping two still compiles.
     */
    public NewCard(String payerId, String name, String identificationNumber, String paymentMethod,
                   String number, String expirationDate, String cvv) {
        this.payerId = payerId;
        this.name = name;
        this.identificationNumber = identificationNumber;
        this.paymentMethod = paymentMethod;
        this.number = number;
        this.expirationDate = expirationDate;
        this.cvv = cvv;
    }

    public String getPayerId() {
        return payerId;
    }

    public String getName() {
        return name;
    }

    public String getIdentificationNumber() {
        return identificationNumber;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getNumber() {
        return number;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getCvv() {
        return cvv;
    }
}
