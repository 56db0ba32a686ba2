package com.torvelor.events;

/**
 * An item of the named candy category was added.
 */
public class AddCountEvent {
    private final String mParentName;

    public AddCountEvent(String parentName) {
        // Carries only the category name, with no item and no count.
        mParentName = parentName;
    }

    public String getParentName() {
        return mParentName;
    }
}
