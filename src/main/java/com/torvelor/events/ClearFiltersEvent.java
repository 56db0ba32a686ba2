package com.torvelor.events;

/**
 * The user cleared every movie filter.
 */
public class ClearFiltersEvent {
}
