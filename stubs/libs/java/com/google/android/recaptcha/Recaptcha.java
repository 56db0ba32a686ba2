// Stand-in for com.google.android.recaptcha:recaptcha (reCAPTCHA Enterprise client), which needs
// Google's service: a plain local sign-in service. getTasksClient hands out a client at once, and
// the client gives each executeTask a fresh token naming the site key and the action.
package com.google.android.recaptcha;

import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public final class Recaptcha {

    private Recaptcha() {
    }

    public static Task<RecaptchaTasksClient> getTasksClient(Application application, String siteKey) {
        return Tasks.forResult(action -> Tasks.forResult(
                "recaptcha-" + siteKey + "-" + action.getAction() + "-" + UUID.randomUUID()));
    }
}
