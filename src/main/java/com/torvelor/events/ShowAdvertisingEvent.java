package com.torvelor.events;

/**
 * An advertising banner must be shown full screen.
 */
public class ShowAdvertisingEvent {
    /**
     * Image path stored as given; nothing checks that it exists.
     */
    private final String mImagePath;

    public ShowAdvertisingEvent(String imagePath) {
        mImagePath = imagePath;
    }

    public String getImagePath() {
        return mImagePath;
    }
}
