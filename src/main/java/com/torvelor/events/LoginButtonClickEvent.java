/*
 * Carries the account type string picked on the sign-in screen, stored as given and unchecked.
 */
package com.torvelor.events;

/**
 * The sign-in button was tapped.
 */
public class LoginButtonClickEvent {
    private final String mAccountType;

    public LoginButtonClickEvent(String accountType) {
        mAccountType = accountType;
    }

    public String getAccountType() {
        return mAccountType;
    }
}
