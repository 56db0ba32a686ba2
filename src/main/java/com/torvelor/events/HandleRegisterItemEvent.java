package com.torvelor.events;

/**
 * The registration form shown in the dashboard was left: the toolbar's "Únete" shows again.
 */
public class HandleRegisterItemEvent {
}
