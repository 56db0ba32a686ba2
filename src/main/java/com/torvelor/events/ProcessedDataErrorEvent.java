package com.torvelor.events;

/**
 * The purchase data could not be processed.
 */
public class ProcessedDataErrorEvent {
}
