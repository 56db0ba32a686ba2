// Stand-in for the YouTube Android Player API (YouTubeAndroidPlayerApi.jar, not on Maven
// Central): a plain renderer instead of the YouTube app's player service. It shows the cued
// video id as text; a first tap plays it (onLoading, onLoaded, onVideoStarted) and the next tap
// reports the end (onVideoEnded), so the screen's start/end handling can be driven by clicks.
package com.google.android.youtube.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {

    private final TextView mScreen;
    private final Player mPlayer = new Player();

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        // The context is not checked here; the real view throws IllegalStateException unless it
        // sits in a YouTubeBaseActivity.
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mScreen = new TextView(context);
        mScreen.setTextColor(Color.WHITE);
        mScreen.setGravity(Gravity.CENTER);
        addView(mScreen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setOnClickListener(v -> mPlayer.onTap());
    }

    /**
     * Reports success on the next main-looper turn, as the real player does once its service
     * is bound; the API key is not checked.
     */
    public void initialize(String apiKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(
                () -> listener.onInitializationSuccess(this, mPlayer, false));
    }

    private class Player implements YouTubePlayer {
        private String mVideoId;
        private PlayerStateChangeListener mListener;
        private boolean mPlaying;

        @Override
        public void cueVideo(String videoId) {
            mVideoId = videoId;
            mScreen.setText("\u25B6 " + videoId);
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            mListener = listener;
        }

        void onTap() {
            if (mVideoId == null || mListener == null) return;
            if (!mPlaying) {
                mPlaying = true;
                mListener.onLoading();
                mListener.onLoaded(mVideoId);
                mListener.onVideoStarted();
                mScreen.setText("\u23F8 " + mVideoId);
            } else {
                mPlaying = false;
                mListener.onVideoEnded();
            }
        }
    }
}
