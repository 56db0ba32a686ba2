package com.torvelor.events;

/**
 * A promotion was tapped: type 2 its button, 3 its link; the url is the one to open.
 */
public class PromotionEvent {
    private final int mType;
    /**
     * Set only through setStrUrl; stays null when the poster never calls it.
     */
    private String mStrUrl;

    public PromotionEvent(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }

    public String getStrUrl() {
        return mStrUrl;
    }

    public void setStrUrl(String strUrl) {
        mStrUrl = strUrl;
    }
}
