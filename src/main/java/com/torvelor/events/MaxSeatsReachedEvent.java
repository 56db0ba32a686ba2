package com.torvelor.events;

/**
 * The user tried to pick more seats than allowed.
 */
public class MaxSeatsReachedEvent {
}
