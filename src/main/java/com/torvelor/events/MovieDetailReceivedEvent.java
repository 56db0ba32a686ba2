package com.torvelor.events;

/**
 * The movie detail arrived.
 */
public class MovieDetailReceivedEvent {
}
