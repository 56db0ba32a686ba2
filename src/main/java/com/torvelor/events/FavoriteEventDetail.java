package com.torvelor.events;

import java.util.List;

/**
 * A cinema was marked or unmarked as favourite; the list holds the favourite cinemas to send.
 */
public class FavoriteEventDetail {
    private final boolean mFavorite;
    private final String mLoyaltyId;
    private final List<String> mArray;

    /**
     * The list is stored, not copied; later changes by the poster show through getArray.
     */
    public FavoriteEventDetail(boolean favorite, String loyaltyId, List<String> array) {
        mFavorite = favorite;
        mLoyaltyId = loyaltyId;
        mArray = array;
    }

    public boolean isFavorite() {
        return mFavorite;
    }

    public String getLoyaltyId() {
        return mLoyaltyId;
    }

    public List<String> getArray() {
        return mArray;
    }
}
