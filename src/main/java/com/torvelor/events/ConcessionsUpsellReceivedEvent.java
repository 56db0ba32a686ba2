package com.torvelor.events;

/**
 * The upsell offer arrived.
 */
public class ConcessionsUpsellReceivedEvent {
}
