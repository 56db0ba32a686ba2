package com.torvelor.events;

/**
 * The profile section was asked for by a guest.
 */
public class ProfileButtonClickEventLogout {
}
