package com.torvelor.events;

/**
 * The billboard arrived.
 */
public class GetMoviesSuccessEvent {
}
