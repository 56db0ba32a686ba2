package com.torvelor.network.models.responses;

/**
 * Answer of the Agora Pay request: the id of the payment to follow, or codeError "-1" with the
 * reason.
 */
public class AgoraPayResponse {

    /**
     * Kept as a String, so the failure check compares with "-1" as text, not as a number.
     */
    private String codeError;
    private String descriptionError;
    private String paymentId;

    public String getCodeError() {
        return codeError;
    }

    public String getDescriptionError() {
        return descriptionError;
    }

    public String getPaymentId() {
        return paymentId;
    }
}
