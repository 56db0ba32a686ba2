package com.torvelor.events;

/**
 * A section without content yet was tapped.
 */
public class PlaceHolderClickEvent {
}
