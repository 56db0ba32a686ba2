package com.torvelor.events;

/**
 * The search item of the cinema detail toolbar was tapped.
 */
public class CinemaDetailSearchMenuEvent {
}
