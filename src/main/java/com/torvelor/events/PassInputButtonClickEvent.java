package com.torvelor.events;

/**
 * The password field of the sign-in screen was tapped.
 */
public class PassInputButtonClickEvent {
}
