package com.torvelor.events;

/**
 * The backend is under maintenance.
 */
public class ScreenMaintanceEvent {
}
