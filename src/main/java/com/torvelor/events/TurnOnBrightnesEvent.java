package com.torvelor.events;

/**
 * The screen brightness must go back up (cinema mode).
 */
public class TurnOnBrightnesEvent {
}
