package com.torvelor.events;

/**
 * The registration item of the menu was tapped.
 */
public class HandleRegisterItemEvent {
}
