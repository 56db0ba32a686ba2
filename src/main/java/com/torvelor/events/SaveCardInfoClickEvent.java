package com.torvelor.events;

/**
 * The "save card" information link was tapped.
 */
public class SaveCardInfoClickEvent {
}
