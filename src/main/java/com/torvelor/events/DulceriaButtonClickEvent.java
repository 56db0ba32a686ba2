package com.torvelor.events;

/**
 * The candy store section was asked for.
 */
public class DulceriaButtonClickEvent {
}
