package com.torvelor.events;

/**
 * The soft keyboard was closed.
 */
public class CloseSoftKeyboardEvent {
}
