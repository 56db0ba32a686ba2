/*
 * Building a PostData is the whole send: init resolves the URL and queues the job, and the caller
 * keeps nothing. Jobs run one at a time on a single daemon thread, in the order they were queued,
 * so a session posted on resume is sent before the one posted on pause.
 */
package com.jalvafen.api.analytics.network

import android.content.Context
import android.util.Log

import com.jalvafen.api.analytics.utils.Utils
import com.torvelor.R

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Posts one collected payload (JSON) to the app's own backend, at the base URL setting plus
 * "api/analytics". Sending happens in order on one background thread; a failure is only
 * logged, so collection never disturbs the screen.
 */
class PostData(jsonPayload: String, context: Context) {

    init {
        // Resolved on the caller's thread by plain concatenation, so the base URL needs a trailing
        // slash or the two parts run together.
        val url = context.getString(R.string.api_base_url) + ENDPOINT
        // The payload is already a string, so later changes to the form session do not alter what
        // this job sends.
        EXECUTOR.execute { send(url, jsonPayload) }
    }

    private fun send(url: String, jsonPayload: String) {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                // Written as UTF-8 to match the header; use closes the stream even if the write
                // fails.
                connection.outputStream.use { it.write(jsonPayload.toByteArray(Charsets.UTF_8)) }
                // Reading the code completes the request; any status of 300 or above is logged and
                // the payload is dropped.
                val code = connection.responseCode
                if (code >= 300) {
                    Log.w(TAG, "Analytics not accepted: HTTP $code")
                }
            } finally {
                // Runs even when the write or the read throws.
                connection.disconnect()
            }
        } catch (exception: IOException) {
            // MalformedURLException is an IOException, so a bad base URL is also only logged.
            Utils.logException(TAG, exception)
        }
    }

    companion object {
        private const val TAG = "PostData"
        private const val ENDPOINT = "api/analytics"
        private const val TIMEOUT_MS = 15000

        private val EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "jalvafen-post").apply { isDaemon = true }
        }
    }
}
