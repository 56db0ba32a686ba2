package com.torvelor.utils.helpers;

import com.torvelor.base.BaseApplication;
import com.torvelor.events.FavoriteEvent;
import com.torvelor.events.FavoriteEventDetail;
import com.torvelor.network.models.CurrentUser;
import com.torvelor.sharedpreferences.SharedpreferencesUtils;
import com.torvelor.utils.BusProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The member's favourite cinemas, by loyalty code. Toggling posts the new state with the member's
 * resulting preferred-complex list; the screens' presenters store it and send it to the profile.
 */
public class FavoritesManager {

    public static boolean isFavorite(String loyaltyCode) {
        // Checked against the locally stored favourites, not the member's preferred-complex list.
        return SharedpreferencesUtils.getFavs().contains(loyaltyCode);
    }

    /**
     * Toggles a cinema from the lists (FavoriteEvent, handled by the dashboard). afterLogin
     * completes a favourite chosen before signing in: it is only added, never removed.
     * Returns whether the cinema is a favourite afterwards.
     */
    public static boolean addFav(String loyaltyCode, boolean afterLogin) {
        // The new state is the opposite of the stored one.
        boolean favorite = !isFavorite(loyaltyCode);
        // After login, an already stored favourite is kept as is: no event is posted, and true is
        // returned.
        if (afterLogin && !favorite) return true;
        // Nothing is stored here. The event's handlers save the new state.
        BusProvider.getInstance().post(new FavoriteEvent(favorite, loyaltyCode, newPreferredList(loyaltyCode, favorite)));
        return favorite;
    }

    /**
     * Same as addFav, from the cinema detail screen (FavoriteEventDetail).
     */
    public static boolean addFav_detail(String loyaltyCode, boolean afterLogin) {
        boolean favorite = !isFavorite(loyaltyCode);
        if (afterLogin && !favorite) return true;
        // Same logic as addFav. Only the event type differs, so a different screen handles it.
        BusProvider.getInstance().post(new FavoriteEventDetail(favorite, loyaltyCode, newPreferredList(loyaltyCode, favorite)));
        return favorite;
    }

    public static int castId(String loyaltyCode) {
        // Codes that are not integers throw NumberFormatException.
        return Integer.parseInt(loyaltyCode);
    }

    private static List<String> newPreferredList(String loyaltyCode, boolean favorite) {
        CurrentUser user = BaseApplication.getInstance().getCurrentUser();
        List<String> list = new ArrayList<>();
        // Works on a copy, so the member's own list is left unchanged.
        if (user != null && user.getPreferredComplexList() != null) {
            list.addAll(user.getPreferredComplexList());
        }
        // Removing first keeps the code in the list at most once. A re-added code goes to the end.
        list.remove(loyaltyCode);
        if (favorite) list.add(loyaltyCode);
        return list;
    }
}
