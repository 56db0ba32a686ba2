package com.torvelor.events;

/**
 * The member card was asked for.
 */
public class ShowCardMemberEvent {
}
