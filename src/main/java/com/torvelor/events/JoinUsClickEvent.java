package com.torvelor.events;

/**
 * The registration form was sent.
 */
public class JoinUsClickEvent {
}
