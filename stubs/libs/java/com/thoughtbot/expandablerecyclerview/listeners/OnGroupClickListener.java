// Stand-in for com.thoughtbot:expandablerecyclerview 1.3 (listeners.OnGroupClickListener).
package com.thoughtbot.expandablerecyclerview.listeners;

public interface OnGroupClickListener {

    /**
     * Toggles the group at this flat position; returns true when it was expanded before the click
     * (and is now collapsed).
     */
    boolean onGroupClick(int flatPos);
}
