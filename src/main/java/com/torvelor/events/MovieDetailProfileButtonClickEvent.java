package com.torvelor.events;

/**
 * The profile button of the movie detail toolbar was tapped.
 */
public class MovieDetailProfileButtonClickEvent {
}
