// Stand-in for com.google.android.recaptcha:recaptcha (RecaptchaTasksClient): see Recaptcha.
package com.google.android.recaptcha;

import com.google.android.gms.tasks.Task;

public interface RecaptchaTasksClient {

    /** Completes with a non-empty token for the action. */
    Task<String> executeTask(RecaptchaAction action);
}
