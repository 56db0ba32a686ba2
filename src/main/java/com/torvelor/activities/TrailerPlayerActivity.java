/*
 * Plays a YouTube trailer whose id comes from the launching intent's "youtube_video_id" extra.
 * onCreate binds the player view and starts asynchronous initialization with this activity as the
 * listener. On success the video is cued and a state listener logs analytics events when the video
 * starts and ends, using the movie title found by trailer id; when the video ends, the screen
 * closes. A failure the user can recover from shows a recovery dialog, and that dialog's result
 * runs initialization again through onActivityResult; other failures show a toast.
 */
package com.torvelor.activities;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvelor.R;
import com.torvelor.base.BaseApplication;
import com.torvelor.network.models.movieinfo.MovieObjectInfo;
import com.torvelor.utils.FireBaseHelper;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import timber.log.Timber;

public class TrailerPlayerActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    public static final String API_KEY = "default";
    /**
     * Request code given to the recovery dialog and matched in onActivityResult, so only that
     * dialog's result restarts initialization.
     */
    public static final int RECOVERY_DIALOG_REQUEST = 1;

    /**
     * Null until ButterKnife.bind runs in onCreate through the generated binding class.
     */
    @BindView(R.id.youtubeContent) public YouTubePlayerView mYoutubeView;

    /**
     * Null when the intent carries no id, in which case the success callback does nothing.
     */
    private String mVideoId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        // Must run before initialize below, because mYoutubeView stays null until it is bound.
        ButterKnife.bind(this);

        mVideoId = getIntent().getStringExtra("youtube_video_id");
        // The outcome arrives later through onInitializationSuccess or onInitializationFailure on
        // this activity.
        mYoutubeView.initialize(API_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        // With a null player or an empty id, nothing is cued and no listener is attached, so no
        // start or end events are logged.
        if (youTubePlayer != null && !TextUtils.isEmpty(mVideoId)) {
            /** Cue the video without starting playback **/
            if (!wasRestored) {
                // Skipped when the player restored its own state, so the restored video is not
                // cued again.
                youTubePlayer.cueVideo(mVideoId);
            }

            youTubePlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {

                }

                @Override
                public void onLoaded(String s) {

                }

                @Override
                public void onAdStarted() {

                }

                @Override
                public void onVideoStarted() {
                    // The lookup may find no movie; in that case an empty title is logged instead
                    // of failing.
                    MovieObjectInfo movie = BaseApplication.getInstance().getMovieFromTrailerId(mVideoId);
                    FireBaseHelper.logVirtualEvent("Pel\u00edculas","Iniciar video",movie == null ? "":movie.getTitle(),"Youtube Trailer Player");
                }

                @Override
                public void onVideoEnded() {
                    MovieObjectInfo movie = BaseApplication.getInstance().getMovieFromTrailerId(mVideoId);
                    FireBaseHelper.logVirtualEvent("Pel\u00edculas","Finalizar video",movie == null ? "":movie.getTitle(),"Youtube Trailer Player");
                    // Leaving the screen here also leads to onDestroy, which logs a further event.
                    onBackPressed();
                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {

                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, so this event is logged even when the screen closes without
        // playback.
        MovieObjectInfo movie = BaseApplication.getInstance().getMovieFromTrailerId(mVideoId);
        FireBaseHelper.logVirtualEvent("Pel\u00edculas","Finalizar Trailer",movie == null ? "":movie.getTitle(),"Youtube Trailer Player");
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        Timber.d(errorReason.toString());

        if (errorReason.isUserRecoverableError()) {
            Dialog dialog = errorReason.getErrorDialog(this, RECOVERY_DIALOG_REQUEST);
            // Cancelling the recovery dialog leaves the screen instead of keeping a player that
            // never initialized.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    onBackPressed();
                }
            });

            dialog.show();
        } else {
            // For an error the user cannot recover from, the activity stays open and only a toast
            // is shown.
            String errorMessage = String.format("There was an error initializing the YouTubePlayer", errorReason.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code from the recovery dialog triggers a new initialization attempt.
        if (requestCode == RECOVERY_DIALOG_REQUEST) {
            mYoutubeView.initialize(API_KEY, this);
        }
    }
}
