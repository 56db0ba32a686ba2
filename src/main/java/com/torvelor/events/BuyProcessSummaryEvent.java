package com.torvelor.events;

/**
 * The cart summary was asked for (the total button of the purchase).
 */
public class BuyProcessSummaryEvent {
}
