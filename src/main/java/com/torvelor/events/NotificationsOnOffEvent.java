package com.torvelor.events;

/**
 * A notification setting was tapped: 1 notifications, 2 do not disturb, 3 system settings.
 */
public class NotificationsOnOffEvent {
    /**
     * Not checked against 1 to 3; other values pass through unchanged.
     */
    private final int mType;

    public NotificationsOnOffEvent(int type) {
        mType = type;
    }

    public int getType() {
        return mType;
    }
}
