package com.torvelor.events;

/**
 * The purchase screen must close.
 */
public class FinishBuyProcessEvent {
}
