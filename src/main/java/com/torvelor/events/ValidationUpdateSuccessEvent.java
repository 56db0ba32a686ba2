package com.torvelor.events;

/**
 * The data validation was accepted.
 */
public class ValidationUpdateSuccessEvent {
}
