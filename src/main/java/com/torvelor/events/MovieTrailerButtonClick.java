package com.torvelor.events;

/**
 * The trailer of a movie was asked for; the url is the video id.
 */
public class MovieTrailerButtonClick {
    private final String mVideoUrl;
    /**
     * Sender's class name, stored as given so listeners can tell posters apart.
     */
    private final String mCallingClass;

    public MovieTrailerButtonClick(String videoUrl, String callingClass) {
        mVideoUrl = videoUrl;
        mCallingClass = callingClass;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public String getCallingClass() {
        return mCallingClass;
    }
}
