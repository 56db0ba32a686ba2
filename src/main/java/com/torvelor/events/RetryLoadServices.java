package com.torvelor.events;

/**
 * The user asked to load the start data again.
 */
public class RetryLoadServices {
}
