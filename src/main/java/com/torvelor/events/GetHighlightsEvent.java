package com.torvelor.events;

/**
 * The home highlights arrived.
 */
public class GetHighlightsEvent {
}
