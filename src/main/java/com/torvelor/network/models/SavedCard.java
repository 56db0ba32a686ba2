package com.torvelor.network.models;

/**
 * A tokenised card kept on the device for one-click payments. The number is the masked number the
 * gateway answered. The cvv is held only while a payment is made: it is transient, so it is never
 * written to the device with the card.
 */
public class SavedCard {

    private String payerId;
    private String name;
    private String identificationNumber;
    private String paymentMethod;
    private String number;
    private String expirationDate;
    private transient String cvv;
    private String creditCardTokenId;

    public SavedCard() {
    }

    public SavedCard(String payerId, String name, String identificationNumber, String paymentMethod, String number, String expirationDate, String cvv, String creditCardTokenId) {
        this.payerId = payerId;
        this.name = name;
        this.identificationNumber = identificationNumber;
        this.paymentMethod = paymentMethod;
        this.number = number;
        this.expirationDate = expirationDate;
        this.cvv = cvv;
        this.creditCardTokenId = creditCardTokenId;
    }

    public String getPayerId() {
        return payerId;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getCvv() {
        return cvv;
    }

    public void setCvv(String cvv) {
        this.cvv = cvv;
    }

    public String getCreditCardTokenId() {
        return creditCardTokenId;
    }

    /**
     * The last four digits of the card number, e.g. "1111" for "411111******1111".
     */
    public String getDigits() {
        return number == null || number.length() < 4 ? number : number.substring(number.length() - 4);
    }
}
