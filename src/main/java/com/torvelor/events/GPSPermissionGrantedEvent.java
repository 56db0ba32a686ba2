package com.torvelor.events;

/**
 * The location permission was granted.
 */
public class GPSPermissionGrantedEvent {
}
