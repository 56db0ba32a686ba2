package com.torvelor.events;

/**
 * The "Únete" button of the sign-in screen was tapped.
 */
public class JoinUsButtonClickEvent {
}
