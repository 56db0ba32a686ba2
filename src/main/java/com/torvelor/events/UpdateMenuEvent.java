package com.torvelor.events;

/**
 * The toolbar menu must be refreshed.
 */
public class UpdateMenuEvent {
}
