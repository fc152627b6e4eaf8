/*
 * Converts between epoch milliseconds and timestamp strings in UTC, formats such strings for
 * display, and trims nullable strings. Each call builds its own SimpleDateFormat.
 */
package com.syvinor.shake.internal.utils

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object DateUtils {

    @JvmStatic
    fun formatNow(): String {
        val now = Calendar.getInstance().timeInMillis
        return formatTimestamp(now)
    }

    @JvmStatic
    fun formatTimestamp(
        timestamp: Long,
        timeZone: TimeZone = TimeZone.getTimeZone("UTC")
    ): String {
        // A literal 000 follows the milliseconds, so the fraction has six digits, and for UTC the
        // zone is written as +0000.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'000'Z", Locale.US)
        dateFormat.timeZone = timeZone
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = timestamp
        return dateFormat.format(calendar.time)
    }

    @JvmStatic
    fun parseTimeMillis(dateString: String): Long {
        return try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            // The regex keeps only the first three fraction digits to match the SSS pattern, so
            // .123456+0000 becomes .123+0000. A ParseException returns 0.
            val date = dateFormat.parse(dateString.replace(Regex("(\\.\\d{3})\\d+"), "$1")) ?: Date()
            date.time
        } catch (e: ParseException) {
            0L
        }
    }

    @JvmStatic
    fun formatDisplayDate(dateString: String): String {
        return try {
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ", Locale.US)
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            val date = dateFormat.parse(dateString.replace(Regex("(\\.\\d{3})\\d+"), "$1"))

            // The result shows day of month, weekday and time, using the device locale and the
            // default time zone. Any failure yields an empty string.
            date?.let { validDate ->
                val format = SimpleDateFormat("d EEE, HH:mm", Locale.getDefault())
                format.format(validDate)
            } ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun trimString(value: String?): String {
        return try {
            // A null value makes !! throw, the exception is caught, and null therefore yields an
            // empty string.
            value!!.trim()
        } catch (e: Exception) {
            ""
        }
    }
}
