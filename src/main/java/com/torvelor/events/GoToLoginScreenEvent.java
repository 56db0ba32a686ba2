package com.torvelor.events;

/**
 * The purchase needs the member to sign in.
 */
public class GoToLoginScreenEvent {
}
