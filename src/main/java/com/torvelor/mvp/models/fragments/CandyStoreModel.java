/*
 * Drives the candy step in three moves. requestConcessions stores the cinema's catalogue, the
 * screen records chosen quantities inside that same catalogue's items, and sendConcessions
 * flattens every item with a positive quantity into the add-concessions request. The only state is
 * the catalogue, which each successful load replaces. Results travel as bus events: a successful
 * add posts UpdateOrderEvent and then a next-step event tagged with a class name, which subclasses
 * change through postNext or, on the upsell path, through their own runtime class. Both public
 * update methods reach sendConcessions with prime off, addToAccount off and an empty prime title.
 */
package com.torvelor.mvp.models.fragments;

import com.torvelor.base.BaseApplication;
import com.torvelor.base.mvp.BaseFragmentModel;
import com.torvelor.events.CannotAddConcessionsEvent;
import com.torvelor.events.CannotGetConcessionsEvent;
import com.torvelor.events.ConcessionsReceivedEvent;
import com.torvelor.events.ConcessionsUpsellNextButtonClickEvent;
import com.torvelor.events.NextButtonClickEvent;
import com.torvelor.events.UpdateOrderEvent;
import com.torvelor.network.APICallResponseAdapter;
import com.torvelor.network.RequestsLauncher;
import com.torvelor.network.binders.GETConcessionsBinder;
import com.torvelor.network.binders.POSTAddConcessionsBinder;
import com.torvelor.network.models.MiddleWareError;
import com.torvelor.network.models.consessions.ConcessionItems;
import com.torvelor.network.models.consessions.ConcessionItemsUpsell;
import com.torvelor.network.models.consessions.ExpandableConcessionItem;
import com.torvelor.network.models.consessions.ExpandableConcessionTabs;
import com.torvelor.network.models.responses.OrderResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Model of the candy step of the ticket purchase: the cinema's concessions catalogue and the
 * order's concessions (with the accepted upsell items).
 */
public class CandyStoreModel extends BaseFragmentModel {

    /**
     * Null until the first successful requestConcessions; a failed load keeps the previous
     * catalogue.
     */
    private ArrayList<ExpandableConcessionTabs> mConcessions;

    /** The catalogue as received, or null before it arrives. */
    public ArrayList<ExpandableConcessionTabs> getConcessions() {
        return mConcessions;
    }

    /** The catalogue tabs for the expandable list; the chosen quantities are kept in its items. */
    public ArrayList<ExpandableConcessionTabs> getExpandableConcessions() {
        // Returns the same list as getConcessions, so quantities set through one are seen through
        // the other.
        return mConcessions;
    }

    /** Loads the catalogue: ConcessionsReceivedEvent, or CannotGetConcessionsEvent. */
    public void requestConcessions(String cinemaId, String userSessionId, boolean prime) {
        // The binder gets its three inputs as a positional string array: the cinema, the user
        // session, then the prime flag as "true" or "false".
        RequestsLauncher.buildGET(GETConcessionsBinder.class, new String[]{cinemaId, userSessionId, String.valueOf(prime)},
                new APICallResponseAdapter<ArrayList<ExpandableConcessionTabs>>() {
                    @Override
                    public void onResponse(ArrayList<ExpandableConcessionTabs> concessions) {
                        mConcessions = concessions;
                        getBus().post(new ConcessionsReceivedEvent());
                    }

                    @Override
                    public void onFailure(int httpCode, MiddleWareError error) {
                        getBus().post(new CannotGetConcessionsEvent());
                    }

                    @Override
                    public void onFailure(int httpCode, Throwable throwable) {
                        getBus().post(new CannotGetConcessionsEvent());
                    }
                }).launch();
    }

    /** Units chosen across all tabs. */
    public int getConcessionsCount(ArrayList<ExpandableConcessionTabs> concessions) {
        // Adds up each tab's own quantity total; a null list gives 0. For example, tabs holding 2
        // and 3 units give 5.
        int count = 0;
        if (concessions != null) {
            for (ExpandableConcessionTabs tab : concessions) {
                count += tab.getItemsQuantity();
            }
        }
        return count;
    }

    /** Sets the chosen concessions in the order, then the purchase moves on (see sendConcessions). */
    public void requestConcessionsUpdate(String cinemaId, String userSessionId, ArrayList<ExpandableConcessionTabs> concessions) {
        // A null upsell list marks the plain path, so on success the handler calls postNext
        // instead of posting the upsell event.
        sendConcessions(cinemaId, userSessionId, concessions, null, false, false, "");
    }

    /** As requestConcessionsUpdate, adding the upsell items chosen in the upsell dialog. */
    public void requestConcessionsUpsellUpdate(String cinemaId, String userSessionId, ArrayList<ConcessionItemsUpsell> upsell,
                                               ArrayList<ExpandableConcessionTabs> concessions) {
        // A null upsell list is replaced by an empty one, so the call still takes the upsell path
        // and sends an empty upsell array.
        sendConcessions(cinemaId, userSessionId, concessions, upsell != null ? upsell : new ArrayList<>(), false, false, "");
    }

    /**
     * Sends the chosen units (and, with a non-null upsell list, the upsell units): UpdateOrderEvent
     * with the order, then the next step's event named after this model; CannotAddConcessionsEvent
     * when the order refuses them.
     */
    protected void sendConcessions(String cinemaId, String userSessionId, ArrayList<ExpandableConcessionTabs> concessions,
                                   ArrayList<ConcessionItemsUpsell> upsell, boolean prime, boolean addToAccount, String primeTitle) {
        JsonArray items = new JsonArray();
        if (concessions != null) {
            for (ExpandableConcessionTabs tab : concessions) {
                for (ExpandableConcessionItem group : tab.getItems()) {
                    for (ConcessionItems item : group.getItems()) {
                        // Items left at zero are skipped, so a catalogue with nothing chosen still
                        // sends the request, with an empty concessions array.
                        if (item.getSelectedQuantity() > 0) {
                            JsonObject line = new JsonObject();
                            line.addProperty("itemId", item.getId());
                            line.addProperty("quantity", item.getSelectedQuantity());
                            items.add(line);
                        }
                    }
                }
            }
        }
        JsonArray upsellItems = new JsonArray();
        if (upsell != null) {
            for (ConcessionItemsUpsell item : upsell) {
                if (item.getSelectedQuantity() > 0) {
                    JsonObject line = new JsonObject();
                    line.addProperty("itemId", item.getId());
                    // Upsell lines also carry the id of the deal that offered them.
                    line.addProperty("dealId", item.getDealId());
                    line.addProperty("quantity", item.getSelectedQuantity());
                    upsellItems.add(line);
                }
            }
        }
        JsonObject args = new JsonObject();
        args.addProperty("cinemaId", cinemaId);
        args.addProperty("userSessionId", userSessionId);
        // The member tag is added only when a user is signed in; without one the request goes out
        // without the tag.
        if (BaseApplication.getInstance().getCurrentUser() != null) {
            args.addProperty("memberIdTag", BaseApplication.getInstance().getCurrentUser().getMemberIdtag());
        }
        args.addProperty("prime", prime);
        args.addProperty("addToAccount", addToAccount);
        args.addProperty("primeTitle", primeTitle);
        args.add("concessions", items);
        args.add("upsell", upsellItems);
        // Whether the upsell branch runs depends only on an upsell list being given, not on its
        // contents, so an empty list still takes it.
        boolean isUpsell = upsell != null;
        RequestsLauncher.buildPOST(POSTAddConcessionsBinder.class, args, new APICallResponseAdapter<OrderResponse>() {
            @Override
            public void onResponse(OrderResponse order) {
                // In both branches the order update is posted before the next-step event.
                getBus().post(new UpdateOrderEvent(order));
                if (isUpsell) {
                    // Named after the model, so that only this purchase's presenter goes on.
                    getBus().post(new ConcessionsUpsellNextButtonClickEvent(CandyStoreModel.this.getClass().getSimpleName()));
                } else {
                    // postNext can be overridden, so a subclass can route the plain path to its
                    // own next step.
                    postNext();
                }
            }

            @Override
            public void onFailure(int httpCode, MiddleWareError error) {
                // Both kinds of failure post the same event and drop the error details.
                getBus().post(new CannotAddConcessionsEvent());
            }

            @Override
            public void onFailure(int httpCode, Throwable throwable) {
                getBus().post(new CannotAddConcessionsEvent());
            }
        }).launch();
    }

    /** The ticket purchase goes on from the candy step. */
    protected void postNext() {
        // Uses the literal class name, unlike the upsell branch, which uses the runtime class; a
        // subclass that keeps this method tags its plain path as CandyStoreModel.
        getBus().post(new NextButtonClickEvent(CandyStoreModel.class.getSimpleName()));
    }
}
