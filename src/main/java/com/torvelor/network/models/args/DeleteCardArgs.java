package com.torvelor.network.models.args;

/**
 * A saved card to forget: its payer and token.
 */
public class DeleteCardArgs {

    private String payerId;
    private String creditCardTokenId;

    /**
     * Both values together name the saved card; neither is checked here.
     */
    public DeleteCardArgs(String payerId, String creditCardTokenId) {
        this.payerId = payerId;
        this.creditCardTokenId = creditCardTokenId;
    }
}
