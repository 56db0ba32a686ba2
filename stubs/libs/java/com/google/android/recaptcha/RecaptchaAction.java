// Stand-in for com.google.android.recaptcha:recaptcha (RecaptchaAction): the name of the action
// a token is asked for.
package com.google.android.recaptcha;

public final class RecaptchaAction {

    private final String mAction;

    private RecaptchaAction(String action) {
        mAction = action;
    }

    public static RecaptchaAction custom(String customAction) {
        return new RecaptchaAction(customAction);
    }

    public String getAction() {
        return mAction;
    }
}
