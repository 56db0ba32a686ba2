/*
 * Holds the same four contact fields as Buyer, but for the card holder. They are set once by the
 * constructor and have no accessors, so a transaction can name a payer who differs from the buyer.
 */
package com.torvelor.network.models.completeorder;

/**
 * Holder of the card that pays a PayU transaction.
 */
public class Payer {

    private String fullName;
    private String emailAddress;
    private String contactPhone;
    private String dniNumber;

    public Payer(String fullName, String emailAddress, String contactPhone, String dniNumber) {
        this.fullName = fullName;
        this.emailAddress = emailAddress;
        this.contactPhone = contactPhone;
        this.dniNumber = dniNumber;
    }
}
