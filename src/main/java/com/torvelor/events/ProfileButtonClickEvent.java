package com.torvelor.events;

/**
 * The profile section was asked for.
 */
public class ProfileButtonClickEvent {
}
