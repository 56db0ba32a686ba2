package com.torvelor.network.models.completeBooking;

/**
 * Who pays a booking at the box office: name and identity document.
 */
public class PaymentInfo {

    private String name;
    private String documentNumber;

    /**
     * Both values are sent as given; the document number's format is not checked here.
     */
    public PaymentInfo(String name, String documentNumber) {
        this.name = name;
        this.documentNumber = documentNumber;
    }
}
