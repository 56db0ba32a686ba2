package com.torvelor.events;

/**
 * The legal texts sheet was asked for.
 */
public class ShowBottomDialogEvent {
}
