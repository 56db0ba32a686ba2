package com.torvelor.events;

/**
 * An item of the named candy category was removed.
 */
public class SubtractCountEvent {
    /**
     * Category name stored as given; nothing checks that it names a real category.
     */
    private final String mParentName;

    public SubtractCountEvent(String parentName) {
        mParentName = parentName;
    }

    public String getParentName() {
        return mParentName;
    }
}
