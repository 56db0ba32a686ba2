package com.torvelor.events;

/**
 * The backend refused the candy selection.
 */
public class CannotAddConcessionsEvent {
}
