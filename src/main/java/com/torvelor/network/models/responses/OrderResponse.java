package com.torvelor.network.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.List;

/**
 * The order being bought: tickets by session, products, total, and the deals the backend
 * suggests for an upsell. Parceled as its JSON, so the nested lines need no parcel code.
 */
public class OrderResponse implements Parcelable {

    private String cinemaId;
    private String lastUpdated;
    private int totalValueCents;
    private boolean codPromo;
    private List<SessionResponse> sessions;
    private List<ConcessionResponse> concessions;
    private List<String> suggestedDeals;

    public String getCinemaId() {
        return cinemaId;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    /**
     * Total in cents: 3450 means 34.50.
     */
    public int getTotalValueCents() {
        return totalValueCents;
    }

    /**
     * True when the order uses a promotional code.
     */
    public boolean isCodPromo() {
        return codPromo;
    }

    public List<SessionResponse> getSessions() {
        return sessions;
    }

    public List<ConcessionResponse> getConcessions() {
        return concessions;
    }

    public List<String> getSuggestedDeals() {
        return suggestedDeals;
    }

    /**
     * Nested SessionResponse and TicketResponse objects travel inside this JSON, so their own
     * parcel code is not used on this path.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(new Gson().toJson(this));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new Gson is made per call. The string read is the one toJson produced, so it is never
     * null.
     */
    public static final Creator<OrderResponse> CREATOR = new Creator<OrderResponse>() {
        @Override
        public OrderResponse createFromParcel(Parcel in) {
            return new Gson().fromJson(in.readString(), OrderResponse.class);
        }

        @Override
        public OrderResponse[] newArray(int size) {
            return new OrderResponse[size];
        }
    };
}
