package com.torvelor.events;

/**
 * A guest tapped the favourite mark of a cinema.
 */
public class LaunchLoginActivityFromFavsEvent {
    /**
     * Loyalty id of the cinema whose favourite mark was tapped.
     */
    private final String mLoyaltyCinemaId;

    public LaunchLoginActivityFromFavsEvent(String loyaltyCinemaId) {
        mLoyaltyCinemaId = loyaltyCinemaId;
    }

    public String getLoyaltyCinemaId() {
        return mLoyaltyCinemaId;
    }
}
