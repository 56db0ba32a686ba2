package com.torvelor.events;

/**
 * The data validation was refused.
 */
public class ValidationUpdateErrorEvent {
}
