package com.torvelor.events;

/**
 * An item of the settings menu was tapped.
 */
public class PlanetConfigClickEvent {

    /**
     * NOTIFICATION is the only item; each new menu entry needs its own constant here.
     */
    public enum ButtonType {
        NOTIFICATION
    }

    private final ButtonType mButtonType;

    public PlanetConfigClickEvent(ButtonType buttonType) {
        mButtonType = buttonType;
    }

    public ButtonType getButtonType() {
        return mButtonType;
    }
}
