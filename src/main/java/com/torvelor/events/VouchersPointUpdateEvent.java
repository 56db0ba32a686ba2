package com.torvelor.events;

/**
 * The point vouchers were updated.
 */
public class VouchersPointUpdateEvent {
}
