package com.torvelor.events;

/**
 * The member number field of the sign-in screen was tapped.
 */
public class UserInputButtonClickEvent {
}
