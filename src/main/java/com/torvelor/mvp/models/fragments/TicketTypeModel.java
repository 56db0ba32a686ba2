package com.torvelor.mvp.models.fragments;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.events.CannotAddTicketsEvent;
import com.torvelor.events.NextButtonClickEvent;
import com.torvelor.events.UpdateOrderEvent;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.POSTAddTicketsBinder;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.responses.AddTicketsResponse;
import com.torvelor.network.models.seatplanmodels.Seat;
import com.torvelor.network.models.tickets.Ticket;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Model of the ticket step: the ticket types of the session and how many seats they must cover;
 * sends the chosen tickets and vouchers with the seats, which holds the seats in the order.
 */
public class TicketTypeModel extends BaseFragmentModel {

    private final ArrayList<Ticket> mTickets;
    private final int mSelectedSeatsCount;
    /**
     * Starts at 0 until the view reports how many tickets have been chosen.
     */
    private int mSelectedTicketsCount;

    public TicketTypeModel(ArrayList<Ticket> tickets, int selectedSeatsCount) {
        mTickets = tickets;
        mSelectedSeatsCount = selectedSeatsCount;
    }

    public ArrayList<Ticket> getTickets() {
        return mTickets;
    }

    public int getSelectedSeatsCount() {
        return mSelectedSeatsCount;
    }

    public void setSelectedTicketsCount(int selectedTicketsCount) {
        mSelectedTicketsCount = selectedTicketsCount;
    }

    /** True until the tickets (and vouchers) cover every selected seat. */
    public boolean canAddMoreTickets() {
        // For example, 3 seats and 2 tickets gives true, while 3 and 3 gives false.
        return mSelectedTicketsCount < mSelectedSeatsCount;
    }

    /**
     * Holds the seats with the tickets: UpdateOrderEvent with the order and NextButtonClickEvent
     * from this model; a refusal posts CannotAddTicketsEvent with the backend's result.
     */
    public void requestTicketsUpdate(String cinemaId, String sessionId, String userSessionId, List<Seat> selectedSeats,
                                     List<Ticket> tickets, List<Ticket> vouchers) {
        Gson gson = new Gson();
        // The request body is built field by field, so memberIdTag can be left out entirely for a
        // guest.
        JsonObject args = new JsonObject();
        args.addProperty("cinemaId", cinemaId);
        args.addProperty("sessionId", sessionId);
        args.addProperty("userSessionId", userSessionId);
        // Tickets paid in points and vouchers are checked against the member.
        if (BaseApplication.getInstance().getCurrentUser() != null) {
            args.addProperty("memberIdTag", BaseApplication.getInstance().getCurrentUser().getMemberIdtag());
        }
        args.add("seats", gson.toJsonTree(selectedSeats));
        // Null lists go out as empty arrays rather than JSON nulls.
        args.add("tickets", gson.toJsonTree(tickets != null ? tickets : new ArrayList<Ticket>()));
        args.add("vouchers", gson.toJsonTree(vouchers != null ? vouchers : new ArrayList<Ticket>()));
        RequestsLauncher.buildPOST(POSTAddTicketsBinder.class, args, new APICallResponseAdapter<AddTicketsResponse>() {
            @Override
            public void onResponse(AddTicketsResponse response) {
                if (response.getResult() == 0) {
                    // The order update is posted before moving on, so listeners have the new order
                    // when the next step opens.
                    getBus().post(new UpdateOrderEvent(response.getOrder()));
                    getBus().post(new NextButtonClickEvent(TicketTypeModel.class.getSimpleName()));
                } else {
                    getBus().post(new CannotAddTicketsEvent(response.getResult(), response));
                }
            }

            @Override
            public void onFailure(int httpCode, MiddleWareError error) {
                // Network failures go to the model's own handlers.
                TicketTypeModel.this.onFailure(httpCode, error);
            }

            @Override
            public void onFailure(int httpCode, Throwable throwable) {
                TicketTypeModel.this.onFailure(httpCode, throwable);
            }
        }).launch();
    }
}
