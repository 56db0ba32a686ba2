package com.torvelor.events;

/**
 * The user asked to set the prime delivery alarms on the order confirmation.
 */
public class AlarmFunctionPrimeEvent {
}
