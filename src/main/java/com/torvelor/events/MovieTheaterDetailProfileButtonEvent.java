package com.torvelor.events;

/**
 * The profile button of the cinema detail toolbar was tapped.
 */
public class MovieTheaterDetailProfileButtonEvent {
}
