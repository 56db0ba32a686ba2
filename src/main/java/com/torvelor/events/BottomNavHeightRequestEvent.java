package com.torvelor.events;

/**
 * The height of the bottom navigation, in pixels.
 */
public class BottomNavHeightRequestEvent {
    private final int mBottomNavHeight;

    public BottomNavHeightRequestEvent(int bottomNavHeight) {
        // In pixels, so convert it before using it as a dp value.
        mBottomNavHeight = bottomNavHeight;
    }

    public int getBottomNavHeight() {
        return mBottomNavHeight;
    }
}
