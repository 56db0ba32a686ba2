package com.torvelor.events;

/**
 * The upsell offer could not be loaded.
 */
public class CannotGetConcessionsUpsellEvent {
}
