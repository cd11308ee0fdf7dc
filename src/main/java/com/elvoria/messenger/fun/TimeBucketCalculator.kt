package com.elvoria.messenger.`fun`

import java.util.Calendar
import kotlin.math.abs

class TimeBucketCalculator {
    // Maps the minutes elapsed since the timestamp to a level:
    // 0 for 0-29 min, 2 for 30-60 min, 4 for 61-240 min, 6 otherwise.
    public fun levelForTimestamp(timestamp: Long): Int {
        val elapsed = elapsedMinutesSince(timestamp)
        return if (0 <= elapsed && 29 >= elapsed)
            0
        else if (30 <= elapsed && 60 >= elapsed)
            2
        else if (61 <= elapsed && 240 >= elapsed)
            4
        else
            6
    }

    fun elapsedMinutesSince(timestamp: Long): Long {
        // abs counts a future timestamp like a past one, so the result is never negative.
        // timestamp must be in minutes since the epoch.
        return abs(currentMinutes() - timestamp)
    }

    fun currentMinutes(): Long {
        // Drops partial minutes: 125,000 ms gives 2.
        return Calendar.getInstance().timeInMillis / 1000 / 60
    }
}
