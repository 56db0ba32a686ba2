package com.torvelor.events;

/**
 * A notice must be shown in a snackbar.
 */
public class ShowSnackBarEvent {
}
