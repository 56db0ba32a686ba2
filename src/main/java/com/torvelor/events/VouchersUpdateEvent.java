package com.torvelor.events;

/**
 * The vouchers were updated.
 */
public class VouchersUpdateEvent {
}
