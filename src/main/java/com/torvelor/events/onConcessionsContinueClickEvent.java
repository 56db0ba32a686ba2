package com.torvelor.events;

/**
 * The continue button of the candy landing was tapped.
 */
public class onConcessionsContinueClickEvent {
}
