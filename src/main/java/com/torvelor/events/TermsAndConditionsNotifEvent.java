package com.torvelor.events;

/**
 * The notifications notice text was tapped.
 */
public class TermsAndConditionsNotifEvent {
}
