package com.torvelor.events;

/**
 * The candy catalogue could not be loaded.
 */
public class CannotGetConcessionsEvent {
}
