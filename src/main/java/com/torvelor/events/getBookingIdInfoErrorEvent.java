package com.torvelor.events;

/**
 * The booking of a past purchase could not be loaded.
 */
public class getBookingIdInfoErrorEvent {
}
