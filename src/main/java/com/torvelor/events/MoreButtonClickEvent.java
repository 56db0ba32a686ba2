package com.torvelor.events;

/**
 * The "Más" section was asked for.
 */
public class MoreButtonClickEvent {
}
