package com.torvelor.network.models.completeorderv2;

import java.util.List;

/**
 * The rest of a Yape order: Prime purchase flag, promotional tickets and the device session of
 * the anti-fraud check.
 */
public class ExtraParameters {

    /**
     * Sent with the order as given; there is no getter.
     */
    private boolean isPrime;
    private List<String> promoTickets;
    private String deviceSessionId;

    /**
     * deviceSessionId is left null here and is set only by generateDeviceSessionID, so call that
     * before the order is sent.
     */
    public ExtraParameters(boolean isPrime, List<String> promoTickets) {
        this.isPrime = isPrime;
        this.promoTickets = promoTickets;
    }

    /**
     * The device data is collected under the purchase session id (see initializeJalvafen), so
     * that id is the device session.
     */
    public void generateDeviceSessionID(String userSessionId) {
        // The same string is stored; no new id is generated.
        this.deviceSessionId = userSessionId;
    }
}
