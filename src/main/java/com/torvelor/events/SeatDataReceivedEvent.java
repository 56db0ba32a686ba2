package com.torvelor.events;

/**
 * The seat plan arrived.
 */
public class SeatDataReceivedEvent {
}
