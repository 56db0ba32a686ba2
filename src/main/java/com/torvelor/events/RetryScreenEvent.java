package com.torvelor.events;

/**
 * The retry screen must open.
 */
public class RetryScreenEvent {
}
