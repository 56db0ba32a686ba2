package com.torvelor.events;

/**
 * The member of the candy purchase was signed in again.
 */
public class ConcessionsUserValidatedEvent {
}
