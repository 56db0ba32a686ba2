package com.torvelor.events;

/**
 * The upsell offer was refused.
 */
public class ConcessionsUpsellCancelButtonClickEvent {
}
