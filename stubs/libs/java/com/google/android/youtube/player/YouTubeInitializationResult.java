// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not on Maven
// Central): why initialising the player failed. The stand-in player never fails, and none of
// its reasons can be fixed by the user.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.Dialog;

public enum YouTubeInitializationResult {
    SERVICE_MISSING;

    public boolean isUserRecoverableError() {
        return false;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        // A blank dialog, unlike the real API's error dialog.
        return new Dialog(activity);
    }
}
