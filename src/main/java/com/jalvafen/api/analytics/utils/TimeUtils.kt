package com.jalvafen.api.analytics.utils

object TimeUtils {

    /** Now, in milliseconds since the epoch. */
    val currentTime: Long
        get() = System.currentTimeMillis()

    /** Milliseconds from start to end; 0 when either is missing. */
    fun getTimeDiff(startTime: Long?, endTime: Long?): Int {
        if (startTime == null || endTime == null) {
            return 0
        }
        // E.g. 1000 to 3500 gives 2500; an end before the start gives a negative span.
        return (endTime - startTime).toInt()
    }
}
