/*
 * One session of an order with its tickets, parceled field by field. The three strings come first,
 * then the tickets as a typed list whose entries are written and read by TicketResponse's own
 * parcel code. Both sides must keep this order.
 */
package com.torvelor.network.models.responses;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A session of an order: the movie, the show time ("/Date(ms-offset)/") and the tickets.
 */
public class SessionResponse implements Parcelable {

    private String sessionId;
    private String filmTitle;
    /**
     * The raw text in the format noted above; nothing here parses it.
     */
    private String showingRealDateTime;
    private ArrayList<TicketResponse> tickets;

    public SessionResponse() {
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFilmTitle() {
        return filmTitle;
    }

    public String getShowingRealDateTime() {
        return showingRealDateTime;
    }

    public ArrayList<TicketResponse> getTickets() {
        return tickets;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sessionId);
        dest.writeString(filmTitle);
        dest.writeString(showingRealDateTime);
        // writeTypedList writes the count and then each ticket's own fields; a null list is
        // written as -1.
        dest.writeTypedList(tickets);
    }

    protected SessionResponse(Parcel in) {
        sessionId = in.readString();
        filmTitle = in.readString();
        showingRealDateTime = in.readString();
        // Uses TicketResponse.CREATOR to read each entry, so it depends on TicketResponse reading
        // its fields in the same order it writes them; a count of -1 gives back null.
        tickets = in.createTypedArrayList(TicketResponse.CREATOR);
    }

    public static final Creator<SessionResponse> CREATOR = new Creator<SessionResponse>() {
        @Override
        public SessionResponse createFromParcel(Parcel source) {
            return new SessionResponse(source);
        }

        @Override
        public SessionResponse[] newArray(int size) {
            return new SessionResponse[size];
        }
    };
}
