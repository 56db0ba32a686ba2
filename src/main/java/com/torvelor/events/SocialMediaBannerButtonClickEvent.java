package com.torvelor.events;

/**
 * A banner button with a web link was tapped on the home carousel.
 */
public class SocialMediaBannerButtonClickEvent {

    /**
     * SELECT_BANNER is the only constant; the url carries what to open.
     */
    public enum ButtonType {
        SELECT_BANNER
    }

    private final ButtonType mButtonType;
    private final String mUrl;

    public SocialMediaBannerButtonClickEvent(ButtonType buttonType, String url) {
        mButtonType = buttonType;
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }
}
