package com.torvelor.mvp.models.fragments;

import com.torvelor.events.ConcessionsNextButtonClickEvent;
import com.torvelor.network.models.consessions.ConcessionItemsUpsell;
import com.torvelor.network.models.consessions.ExpandableConcessionTabs;

import java.util.ArrayList;

/**
 * Model of the catalogue step of the concessions-only purchase: as the candy step of the ticket
 * purchase, plus the Prime delivery choice (add to the member's account, title of the order).
 */
public class ConcessionsCatalogModel extends CandyStoreModel {

    /**
     * The plain catalogue update passes no upsell list (null) and is the only way to send the
     * Prime delivery choice.
     */
    public void requestConcessionsUpdate(String cinemaId, String userSessionId, ArrayList<ExpandableConcessionTabs> concessions,
                                         boolean prime, boolean addToAccount, String primeTitle) {
        sendConcessions(cinemaId, userSessionId, concessions, null, prime, addToAccount, primeTitle);
    }

    public void requestConcessionsUpsellUpdate(String cinemaId, String userSessionId, ArrayList<ConcessionItemsUpsell> upsell,
                                               ArrayList<ExpandableConcessionTabs> concessions, boolean prime) {
        // The upsell update always sends a list, empty when none is given, and never asks for
        // Prime delivery: addToAccount is false and the title is "".
        sendConcessions(cinemaId, userSessionId, concessions, upsell != null ? upsell : new ArrayList<>(), prime, false, "");
    }

    /** The concessions purchase goes on from the catalogue. */
    @Override
    protected void postNext() {
        getBus().post(new ConcessionsNextButtonClickEvent(ConcessionsCatalogModel.class.getSimpleName()));
    }
}
