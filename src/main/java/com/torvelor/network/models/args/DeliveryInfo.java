package com.torvelor.network.models.args;

import java.util.ArrayList;

/**
 * Where and to whom the snacks of a Prime purchase are delivered; kept in the preferences (Gson)
 * until the show.
 */
public class DeliveryInfo {

    private String comment;
    private ArrayList<SeatDeliveryInfo> seats;
    private String sessionId;
    private String deliveryUser;

    /**
     * Keeps the caller's seats list itself, not a copy, so later changes to it are stored too.
     */
    public DeliveryInfo(String comment, ArrayList<SeatDeliveryInfo> seats, String sessionId, String deliveryUser) {
        this.comment = comment;
        this.seats = seats;
        this.sessionId = sessionId;
        this.deliveryUser = deliveryUser;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Returns the stored list itself; changing it changes this object.
     */
    public ArrayList<SeatDeliveryInfo> getSeats() {
        return seats;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getDeliveryUser() {
        return deliveryUser;
    }
}
