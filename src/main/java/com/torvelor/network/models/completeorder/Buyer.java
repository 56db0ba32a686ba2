/*
 * Holds the buyer's name, email, phone and DNI number. The constructor sets all four, and this
 * class neither reads nor changes them afterwards.
 */
package com.torvelor.network.models.completeorder;

/**
 * Buyer of a PayU order.
 */
public class Buyer {

    private String fullName;
    private String emailAddress;
    private String contactPhone;
    private String dniNumber;

    public Buyer(String fullName, String emailAddress, String contactPhone, String dniNumber) {
        this.fullName = fullName;
        this.emailAddress = emailAddress;
        this.contactPhone = contactPhone;
        this.dniNumber = dniNumber;
    }
}
