/*
 * Carries a finished Agora payment's id and two flags that tell subscribers whether the treatments
 * and the optional data must be saved; all three values are final and set in the one constructor.
 */
package com.torvelor.events;

/**
 * The realtime database reported an Agora payment as done.
 */
public class CompleteAgoraPay {
    private final String mPaymentId;
    private final boolean mHasToSaveTreatments;
    private final boolean mHasToSaveOptional;

    public CompleteAgoraPay(String paymentId, boolean hasToSaveTreatments, boolean hasToSaveOptional) {
        mPaymentId = paymentId;
        mHasToSaveTreatments = hasToSaveTreatments;
        mHasToSaveOptional = hasToSaveOptional;
    }

    public String getPaymentId() {
        return mPaymentId;
    }

    public boolean isHasToSaveTreatments() {
        return mHasToSaveTreatments;
    }

    public boolean isHasToSaveOptional() {
        return mHasToSaveOptional;
    }
}
