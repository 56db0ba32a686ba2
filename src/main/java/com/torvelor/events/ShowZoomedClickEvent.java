package com.torvelor.events;

/**
 * The seat plan must zoom in.
 */
public class ShowZoomedClickEvent {
}
