package com.torvelor.events;

/**
 * The profile button of the purchase toolbar was tapped.
 */
public class BuyProcessProfileButtonClickEvent {
}
