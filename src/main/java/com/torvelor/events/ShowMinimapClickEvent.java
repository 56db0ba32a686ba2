package com.torvelor.events;

/**
 * The seat plan must go back to the mini-map.
 */
public class ShowMinimapClickEvent {
}
