/*
 * Holds the purchase shown on the confirmation screen, read once from the intent extras, and
 * answers the screen's questions from whichever of the two sources is present: getCinemaId and
 * isConcession test the completed order first and fall back to the past purchase. The seat text
 * starts empty and is set later by the caller. The two requests, reading a past booking and
 * sending an NPS answer, report only through bus events, so the presenter learns their outcome
 * from getBookingIdInfoEvent or getBookingIdInfoErrorEvent rather than from return values.
 */
package com.torvelor.mvp.models.activities;

import android.os.Bundle;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseActivityModel;
import com.torvelor.events.getBookingIdInfoErrorEvent;
import com.torvelor.events.getBookingIdInfoEvent;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.GETBookingIdBinder;
import com.torvelor.network.binders.POSTNpsBinder;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.bookingid.BookingIdResponse;
import com.torvelor.network.models.consessions.ConcessionItemsUpsell;
import com.torvelor.network.models.myprofile.MemberTransactions;
import com.torvelor.network.models.responses.CompleteOrderResponse;
import com.torvelor.utils.Constants;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Model of the order confirmation: either the order just completed (CompleteOrderResponse and
 * the purchase details passed by the buy screens) or a past purchase of the member's history
 * (MemberTransactions), whose booking is then read by id.
 */
public class OrderConfirmationModel extends BaseActivityModel {

    /**
     * Null when the screen is opened for a past purchase; getCinemaId and isConcession use this
     * nullness to choose their source.
     */
    private final CompleteOrderResponse mOrder;
    /**
     * Must be present whenever mOrder is null, because isConcession and requestBookingIdInfo both
     * dereference it without a check.
     */
    private final MemberTransactions mProfileOrder;
    /**
     * Defaults to "" when the extra is absent; getCinemaId returns it only for a past purchase.
     */
    private final String mProfileCinemaId;
    private final String mCinemaName;
    private final String mAreaName;
    private final String mFormatsAndLanguages;
    private final boolean mCompleteBooking;
    private final boolean mConcessionBuyRegular;
    private final boolean mListGuest;
    private final ArrayList<ConcessionItemsUpsell> mConcessionItemsUpsell;
    private String mSeatData = "";
    /**
     * Null until requestBookingIdInfo succeeds; a failed read leaves it as it was.
     */
    private BookingIdResponse mBookingIdInfo;

    /**
     * getSerializable returns a Serializable, so the list is cast to ArrayList of
     * ConcessionItemsUpsell without checking its element type.
     */
    @SuppressWarnings("unchecked")
    public OrderConfirmationModel(Bundle extras) {
        mOrder = extras.getParcelable(Constants.COMPLETE_ORDER_KEY);
        mProfileOrder = extras.getParcelable(Constants.PURCHASE_DETAIL_KEY);
        mProfileCinemaId = extras.getString(Constants.PURCHASE_DETAIL_CINEMA_ID_KEY, "");
        mCinemaName = extras.getString(Constants.COMPLETE_ORDER_CINEMA_NAME, "");
        mAreaName = extras.getString(Constants.COMPLETE_ORDER_AREA_NAME, "");
        mFormatsAndLanguages = extras.getString(Constants.COMPLETE_ORDER_FORMATS_AND_LANGUAGES, "");
        mCompleteBooking = extras.getBoolean(Constants.IS_COMPLETE_BOOKING, false);
        mConcessionBuyRegular = extras.getBoolean(Constants.BUY_REGULAR_NO_CONCESSION, false);
        mListGuest = extras.getBoolean(Constants.IS_GUEST, false);
        // When the extra is absent this is null, and the cast succeeds on null.
        mConcessionItemsUpsell = (ArrayList<ConcessionItemsUpsell>) extras.getSerializable(Constants.COMPLETE_ORDER_UPSELL);
    }

    public CompleteOrderResponse getOrder() {
        return mOrder;
    }

    public MemberTransactions getProfileOrder() {
        return mProfileOrder;
    }

    public String getCinemaId() {
        // A completed order carries its cinema in the complete-order info; a past purchase uses
        // the id passed with it, or "" if none was passed.
        return mOrder != null ? mOrder.getCompleteOrderResponseInfo().getCinemaID() : mProfileCinemaId;
    }

    public String getCinemaName() {
        return mCinemaName;
    }

    public String getAreaName() {
        return mAreaName;
    }

    public String getFormatsAndLanguages() {
        return mFormatsAndLanguages;
    }

    public boolean isCompleteBooking() {
        return mCompleteBooking;
    }

    public boolean getConcessionBuyRegular() {
        return mConcessionBuyRegular;
    }

    public boolean isListGuest() {
        return mListGuest;
    }

    public ArrayList<ConcessionItemsUpsell> getmConcessionItemsUpsell() {
        return mConcessionItemsUpsell;
    }

    /**
     * A concessions-only purchase: the order has no session, or the past purchase has only
     * concession lines.
     */
    public boolean isConcession() {
        if (mOrder != null) {
            // A null session list and an empty one both count as concessions-only.
            return mOrder.getGetOrderResponseInfo().getOrder().getSessions() == null
                    || mOrder.getGetOrderResponseInfo().getOrder().getSessions().isEmpty();
        }
        // Returns false at the first line that is not a concession. A purchase with no line items
        // counts as concessions-only, because the loop never runs and true is returned.
        for (MemberTransactions.LineItems lineItem : mProfileOrder.getLineItems()) {
            if (!lineItem.isConcessionItem()) {
                return false;
            }
        }
        return true;
    }

    /** The Prime delivery chosen in the concessions catalogue ("En la butaca" or pick-up). */
    public String getOptionDelivery() {
        return BaseApplication.getInstance().getOptionDeliveryPrime();
    }

    public String getCommentDelivery() {
        return BaseApplication.getInstance().getCommentPrime();
    }

    public String getSeatData() {
        return mSeatData;
    }

    public void setSeatData(String seatData) {
        mSeatData = seatData;
    }

    public BookingIdResponse getBookingIdInfo() {
        return mBookingIdInfo;
    }

    /** Reads the booking of the past purchase: getBookingIdInfoEvent or getBookingIdInfoErrorEvent. */
    public void requestBookingIdInfo() {
        // The booking id comes from the past purchase, so this call needs one to have been passed
        // in the extras.
        RequestsLauncher.buildGET(GETBookingIdBinder.class, mProfileOrder.getBokingId(),
                new APICallResponseAdapter<BookingIdResponse>() {
                    @Override
                    public void onResponse(BookingIdResponse response) {
                        mBookingIdInfo = response;
                        getBus().post(new getBookingIdInfoEvent());
                    }

                    @Override
                    public void onFailure(int httpCode, MiddleWareError error) {
                        // Both kinds of failure post the same event, so the presenter cannot tell
                        // a middleware error from a transport failure.
                        getBus().post(new getBookingIdInfoErrorEvent());
                    }

                    @Override
                    public void onFailure(int httpCode, Throwable throwable) {
                        getBus().post(new getBookingIdInfoErrorEvent());
                    }
                }).launch();
    }

    /**
     * Sends the NPS score (0 to 10) and comment of a booking. Whatever the answer, only the wait
     * overlay has to go, which is what the presenter does on getBookingIdInfoErrorEvent.
     */
    public void requestNpsAnswer(String comment, int value, String bookingId, String cinemaId) {
        // The body fields are sent exactly as given; the value is not range-checked here, so
        // keeping it within 0 to 10 is up to the caller.
        JsonObject args = new JsonObject();
        args.addProperty("comment", comment);
        args.addProperty("value", value);
        args.addProperty("bookingId", bookingId);
        args.addProperty("cinemaId", cinemaId);
        RequestsLauncher.buildPOST(POSTNpsBinder.class, args, new APICallResponseAdapter<JsonObject>() {
            @Override
            public void onResponse(JsonObject response) {
                getBus().post(new getBookingIdInfoErrorEvent());
            }

            @Override
            public void onFailure(int httpCode, MiddleWareError error) {
                getBus().post(new getBookingIdInfoErrorEvent());
            }

            @Override
            public void onFailure(int httpCode, Throwable throwable) {
                getBus().post(new getBookingIdInfoErrorEvent());
            }
        }).launch();
    }
}
