package com.torvelor.events;

/**
 * The user chose to buy as a guest.
 */
public class RemainAsGuestButtonClickEvent {
}
