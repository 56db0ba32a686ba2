package com.torvelor.events;

/**
 * The member's favourite cinemas changed.
 */
public class PreferredCinemasChangedEvent {
}
