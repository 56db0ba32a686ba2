package com.torvelor.events;

/**
 * The search section was asked for.
 */
public class SearchMenuEvent {
}
