package com.torvelor.events;

/**
 * The home section was asked for.
 */
public class HomeButtonClickEvent {
}
