package com.torvelor.events;

/**
 * The cinema list went back after a member check.
 */
public class ValidateMemberBackEvent {
}
