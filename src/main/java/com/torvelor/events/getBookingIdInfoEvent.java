package com.torvelor.events;

/**
 * The booking of a past purchase arrived.
 */
public class getBookingIdInfoEvent {
}
