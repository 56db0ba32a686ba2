package com.torvelor.events;

/**
 * The registration screen was asked for.
 */
public class GoToRegisterEvent {
}
