package com.torvelor.events;

/**
 * The order was paid in full with a gift card.
 */
public class CompleteOrderGiftcardEvent {
}
