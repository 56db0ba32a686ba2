package com.torvelor.events;

/**
 * The billboard section was asked for.
 */
public class MoviesButtonClickEvent {
}
