package com.torvelor.utils.purchase;

import com.torvelor.network.models.consessions.ConcessionItemsUpsell;

import java.util.ArrayList;

/**
 * What the order confirmation screen needs to show a past purchase again and that the booking
 * record does not carry: formats and languages, promo code use, wheelchair and general seats,
 * upsell items, Prime delivery comment and option, and whether the buyer was a guest. Saved per
 * booking id in preferences ("purchaseInfo", Gson).
 */
public class PurchaseInfoExtra {

    /**
     * Field names are the Gson keys of saved records. Renaming a field loses its value from
     * records already saved.
     */
    private String bookingId;
    private String formatsLanguages;
    private boolean hasCodePromo;
    private String seatsDisabled;
    private String seatsGeneral;
    /**
     * Its saved key is "mConcessionItemsUpsell", with the m prefix.
     */
    private ArrayList<ConcessionItemsUpsell> mConcessionItemsUpsell;
    private String commentDelivery;
    private String optionDelivery;
    /**
     * A boolean that is missing from an older saved record reads back as false.
     */
    private boolean notUserLogged;

    public PurchaseInfoExtra(String bookingId, String formatsLanguages, boolean hasCodePromo,
                             String seatsDisabled, String seatsGeneral,
                             ArrayList<ConcessionItemsUpsell> concessionItemsUpsell,
                             String commentDelivery, String optionDelivery, boolean notUserLogged) {
        this.bookingId = bookingId;
        this.formatsLanguages = formatsLanguages;
        this.hasCodePromo = hasCodePromo;
        this.seatsDisabled = seatsDisabled;
        this.seatsGeneral = seatsGeneral;
        // The list is kept by reference, so the caller's changes before saving end up in the
        // record.
        this.mConcessionItemsUpsell = concessionItemsUpsell;
        this.commentDelivery = commentDelivery;
        this.optionDelivery = optionDelivery;
        this.notUserLogged = notUserLogged;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getFormatsLanguages() {
        return formatsLanguages;
    }

    public boolean isHasCodePromo() {
        return hasCodePromo;
    }

    public String getSeatsDisabled() {
        return seatsDisabled;
    }

    public String getSeatsGeneral() {
        return seatsGeneral;
    }

    /**
     * Returns the stored list itself, not a copy.
     */
    public ArrayList<ConcessionItemsUpsell> getmConcessionItemsUpsell() {
        return mConcessionItemsUpsell;
    }

    public String getCommentDelivery() {
        return commentDelivery;
    }

    public String getOptionDelivery() {
        return optionDelivery;
    }

    public boolean isNotUserLogged() {
        return notUserLogged;
    }
}
