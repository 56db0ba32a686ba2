package com.torvelor.events;

/**
 * A link button of the purchase was tapped; TYPE_PAY is the payment type notice link.
 */
public class SocialMediaButtonClickEvent {

    /**
     * TYPE_PAY is the only constant; new link buttons need their own value here.
     */
    public enum ButtonType {
        TYPE_PAY
    }

    private final ButtonType mButtonType;

    public SocialMediaButtonClickEvent(ButtonType buttonType) {
        mButtonType = buttonType;
    }

    public ButtonType getButtonType() {
        return mButtonType;
    }
}
