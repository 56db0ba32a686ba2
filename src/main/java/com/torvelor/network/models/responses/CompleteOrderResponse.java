/*
 * Collects everything a finished purchase returns: the order, the cinema system's result with its
 * payments, the card gateway's transaction, a pdf, the booking flag and a code. Parceling turns
 * the whole object into one Gson JSON string and back, so the nested static classes need no
 * Parcelable code. Any field added here must be something Gson can serialize, or it will be lost
 * or will break parceling.
 */
package com.torvelor.network.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * Answer of a completed purchase or booking: the final order, the cinema system's result and
 * booking id, and the card gateway's transaction. availableBooking with code tells that the
 * purchase can still be kept as a booking. Parceled as its JSON.
 */
public class CompleteOrderResponse implements Parcelable {

    private GetOrderResponseInfo getOrderResponseInfo;
    private CompleteOrderResponseInfo completeOrderResponseInfo;
    private PayUResponseInfo payUResponseInfo;
    /**
     * The only field with a setter; writeToParcel serializes every field, so a pdf set here
     * survives parceling.
     */
    private String pdf;
    private boolean avaliableBooking;
    private String code;

    public GetOrderResponseInfo getGetOrderResponseInfo() {
        return getOrderResponseInfo;
    }

    public CompleteOrderResponseInfo getCompleteOrderResponseInfo() {
        return completeOrderResponseInfo;
    }

    public PayUResponseInfo getPayUResponseInfo() {
        return payUResponseInfo;
    }

    public void setPdf(String pdf) {
        this.pdf = pdf;
    }

    public boolean isAvaliableBooking() {
        return avaliableBooking;
    }

    public String getCode() {
        return code;
    }

    /**
     * Wraps the order; its setter lets callers replace the order in the response they already
     * hold.
     */
    public static class GetOrderResponseInfo {

        private OrderResponse order;

        public OrderResponse getOrder() {
            return order;
        }

        public void setOrder(OrderResponse order) {
            this.order = order;
        }
    }

    /**
     * result 0 means the cinema system took the order.
     */
    public static class CompleteOrderResponseInfo {

        private int result;
        private String vistaBookingId;
        private String cinemaID;
        /**
         * Null when the answer has no payments; one entry per payment.
         */
        private List<PaymentInfoCollection> paymentInfoCollection;

        public int getResult() {
            return result;
        }

        public String getVistaBookingId() {
            return vistaBookingId;
        }

        public String getCinemaID() {
            return cinemaID;
        }

        public List<PaymentInfoCollection> getPaymentInfoCollection() {
            return paymentInfoCollection;
        }
    }

    public static class PayUResponseInfo {

        /**
         * Null when the answer has no gateway part, so callers must check before reading the
         * transaction.
         */
        private TransactionResponse transactionResponse;

        public TransactionResponse getTransactionResponse() {
            return transactionResponse;
        }
    }

    public static class TransactionResponse {

        private String transactionId;

        public String getTransactionId() {
            return transactionId;
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A new Gson instance per call; nested objects, including OrderResponse and its sessions,
        // are written as nested JSON rather than through their own parcel code.
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CompleteOrderResponse> CREATOR = new Creator<CompleteOrderResponse>() {
        @Override
        public CompleteOrderResponse createFromParcel(Parcel in) {
            // Rebuilds the whole object graph from the single string written by writeToParcel; a
            // parcel written any other way cannot be read here.
            return new Gson().fromJson(in.readString(), CompleteOrderResponse.class);
        }

        @Override
        public CompleteOrderResponse[] newArray(int size) {
            return new CompleteOrderResponse[size];
        }
    };
}
