package com.torvelor.events;

/**
 * The member signed out.
 */
public class LogoutEvent {
}
