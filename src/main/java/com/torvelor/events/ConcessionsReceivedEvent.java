package com.torvelor.events;

/**
 * The candy catalogue arrived.
 */
public class ConcessionsReceivedEvent {
}
