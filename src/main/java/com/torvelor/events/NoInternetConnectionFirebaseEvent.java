package com.torvelor.events;

/**
 * The realtime database is offline during a ticket purchase.
 */
public class NoInternetConnectionFirebaseEvent {
}
