package com.torvelor.events;

/**
 * The backend could not be reached.
 */
public class NoInternetConnectionEvent {
}
