package com.torvelor.events;

/**
 * The dialog shown by the activity presenter must close.
 */
public class CloseDialogEvent {
}
