/*
 * Holds the Yape payer's email, name, document number and phone, together with the consent data in
 * PotentialMemberDetails. All five are set once in the constructor, and none has an accessor here.
 */
package com.torvelor.network.models.completeorderv2;

import com.torvelor.network.models.PotentialMemberDetails;

/**
 * Who pays a Yape order, and the consents given.
 */
public class CustomerDetails {

    private String email;
    private String name;
    private String documentNumber;
    private String phone;
    private PotentialMemberDetails potentialMemberDetails;

    public CustomerDetails(String email, String name, String documentNumber, String phone,
                           PotentialMemberDetails potentialMemberDetails) {
        this.email = email;
        this.name = name;
        this.documentNumber = documentNumber;
        this.phone = phone;
        this.potentialMemberDetails = potentialMemberDetails;
    }
}
