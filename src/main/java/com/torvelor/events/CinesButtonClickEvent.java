package com.torvelor.events;

/**
 * The cinemas section was asked for.
 */
public class CinesButtonClickEvent {
}
