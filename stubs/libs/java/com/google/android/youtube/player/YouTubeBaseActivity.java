// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not on Maven
// Central): the activity base class that hosts a YouTubePlayerView.
package com.google.android.youtube.player;

import android.app.Activity;

/**
 * Empty here, while the real base activity drives the lifecycle of the player views it hosts.
 */
public class YouTubeBaseActivity extends Activity {
}
