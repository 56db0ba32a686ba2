package com.torvelor.events;

/**
 * The realtime database is offline during a candy purchase.
 */
public class NoInternetConnectionFirebaseConcessionsEvent {
}
