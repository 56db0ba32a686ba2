package com.torvelor.network.models.completeorder;

/**
 * Card data of a PayU transaction.
 */
public class CreditCard {

    private String number;
    private String securityCode;
    private String expirationDate;
    private String name;

    /**
     * A saved (tokenised) card: only its security code and the masked digits kept on the device
     * are known; the token goes in the Transaction.
     */
    public CreditCard(String securityCode, String number) {
        this.securityCode = securityCode;
        this.number = number;
    }

    /**
     * number comes first here but second in the two-argument constructor. Swapping them compiles
     * without warning.
     */
    public CreditCard(String number, String securityCode, String expirationDate, String name) {
        this.number = number;
        this.securityCode = securityCode;
        this.expirationDate = expirationDate;
        this.name = name;
    }
}
