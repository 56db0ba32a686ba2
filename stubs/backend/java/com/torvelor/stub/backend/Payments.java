/*
 * Stand-in for the payment gateways behind the backend (PayU cards, Yape, Agora Pay, Interbank
 * promotions, Transbank): billing, so every charge is declined unless a test's own call sets the
 * switch to approve. Only tests call approve(); nothing in the backend or the app does.
 */
package com.torvelor.stub.backend;

public final class Payments {

    private static volatile boolean sApproving;

    private Payments() {
    }

    /** Set by a test: true makes the gateways approve charges, false (the default) declines them. */
    public static void approve(boolean approving) {
        sApproving = approving;
    }

    static boolean approves() {
        return sApproving;
    }
}
