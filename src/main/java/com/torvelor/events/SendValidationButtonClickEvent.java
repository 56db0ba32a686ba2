package com.torvelor.events;

/**
 * The data validation form was sent.
 */
public class SendValidationButtonClickEvent {
}
