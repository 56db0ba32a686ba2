package com.torvelor.events;

/**
 * The user asked to cancel the purchase in progress.
 */
public class CancelBuyProcessEvent {
}
