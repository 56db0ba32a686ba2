package com.torvelor.utils.purchase;

import com.torvelor.network.models.consessions.ConcessionItemsUpsell;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;

import java.util.ArrayList;

/**
 * Keeps, per booking, what the confirmation screen shows of a purchase beyond the booking record
 * itself (see PurchaseInfoExtra), so that a past purchase can be shown the same way.
 */
public final class PurchaseHelper {

    private PurchaseHelper() {
    }

    /**
     * notUserLogged is true for a guest purchase. The other values are saved as given, including
     * nulls.
     */
    public static void savePurchaseInfo(String bookingId, String formatsLanguages, boolean hasCodePromo, String seatsDisabled,
                                        String seatsGeneral, ArrayList<ConcessionItemsUpsell> concessionItemsUpsell,
                                        String commentDelivery, String optionDelivery, boolean notUserLogged) {
        // All values go into one record under bookingId, so the confirmation screen can find them
        // by that id later.
        SharedpreferencesUtils.savePurchaseInfo(new PurchaseInfoExtra(bookingId, formatsLanguages, hasCodePromo, seatsDisabled,
                seatsGeneral, concessionItemsUpsell, commentDelivery, optionDelivery, notUserLogged));
    }
}
