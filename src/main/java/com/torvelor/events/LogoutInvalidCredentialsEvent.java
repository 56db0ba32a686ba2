package com.torvelor.events;

/**
 * The stored credentials of the member are no longer valid.
 */
public class LogoutInvalidCredentialsEvent {
}
