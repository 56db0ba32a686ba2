package com.torvelor.events;

/**
 * The session has no seats left.
 */
public class SeatFullEvent {
}
