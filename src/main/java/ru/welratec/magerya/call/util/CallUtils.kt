/*
 * Formats a millisecond duration as an hours:minutes:seconds string.
 */
package ru.welratec.magerya.call.util

object CallUtils {

    fun convertSecondsToHMmSs(millisUntilFinished: Long): String {
        val seconds = millisUntilFinished / 1000
        val s = seconds % 60
        val m = seconds / 60 % 60
        // For example, 3,723,000 becomes 3723 seconds, so s=3, m=2, h=1 and the result is
        // "1:02:03"; hours wrap at 24, so 25 hours prints as "1:00:00".
        val h = seconds / (60 * 60) % 24
        return String.format("%d:%02d:%02d", h, m, s)
    }
}
