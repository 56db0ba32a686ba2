package com.torvelor.events;

/**
 * The home highlights could not be loaded.
 */
public class GetHighlightsErrorEvent {
}
