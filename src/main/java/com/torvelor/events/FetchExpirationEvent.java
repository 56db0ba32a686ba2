package com.torvelor.events;

/**
 * The card expiry dialog was accepted.
 */
public class FetchExpirationEvent {
}
