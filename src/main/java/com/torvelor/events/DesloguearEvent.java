package com.torvelor.events;

/**
 * The member must be signed out.
 */
public class DesloguearEvent {
}
