/*
 * Bundles the purchase session id with the Yape payment details, customer details and extra
 * parameters, each fixed at construction. encInfo is the only field that can be written later.
 */
package com.torvelor.network.models.completeorderv2;

/**
 * Body of the complete-order request paid with Yape. Sent Padlook-encrypted.
 */
public class CompleteOrderYapeArgs {

    private String userSessionId;
    private PaymentDetails paymentDetails;
    private CustomerDetails customerDetails;
    private ExtraParameters extraParameters;
    /**
     * Left null by the constructor and filled only through setEncInfo; the other four fields have
     * no getters.
     */
    private String encInfo;

    public CompleteOrderYapeArgs(String userSessionId, PaymentDetails paymentDetails,
                                 CustomerDetails customerDetails, ExtraParameters extraParameters) {
        this.userSessionId = userSessionId;
        this.paymentDetails = paymentDetails;
        this.customerDetails = customerDetails;
        this.extraParameters = extraParameters;
    }

    public String getEncInfo() {
        return encInfo;
    }

    public void setEncInfo(String encInfo) {
        this.encInfo = encInfo;
    }
}
