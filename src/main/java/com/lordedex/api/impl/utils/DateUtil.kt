/*
 * Converts between Date values and ISO 8601 strings with Gson's ISO8601Utils and Joda-Time.
 * AppUpgradeVerifier uses parse to read release dates.
 */
package com.lordedex.api.impl.utils

import com.google.gson.internal.bind.util.ISO8601Utils
import com.lordedex.api.impl.convertToDateTime
import java.text.ParsePosition
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

internal object DateUtil {

    private fun extractTimeZone(date: Date): TimeZone {
        // Calendar.getInstance uses the default zone, and setting its time does not change that
        // zone, so this returns the default zone for any date.
        val calendar = Calendar.getInstance()
        calendar.time = date

        return calendar.timeZone
    }

    /**
     * Format to yyyy-MM-dd
     */
    fun formatToDateString(date: Date): String {
        val date = formatToDateTimeString(date)
        // Keeps only the text before the 'T' separator of the full timestamp.
        return date.substring(0, date.indexOf('T'))
    }

    /**
     * Format to ISO 8601, yyyy-MM-dd'T'HH:mm:ss with optional millis and the time zone offset
     */
    fun formatToDateTimeString(date: Date,
                               enableMillisPrecision: Boolean = false): String {
        val timeZone = extractTimeZone(date)

        return ISO8601Utils.format(date, enableMillisPrecision, timeZone)
    }

    fun parse(dateTimeString: String): Date {
        val pos = ParsePosition(0)

        return ISO8601Utils.parse(dateTimeString, pos)
    }

    fun getCurrentTimeInUtcFormat(): String {
        // Joda's toString gives ISO 8601 with milliseconds in UTC.
        return DateTime.now(DateTimeZone.forTimeZone(TimeZone.getTimeZone("UTC"))).toString()
    }

    fun convertToDateTime(dates: List<String>): List<Date> {
        val list = ArrayList<Date>()
        if (dates.isNotEmpty()) {
            dates.forEach {
                list.add(it.convertToDateTime())
            }
        }
        // Returns a read-only copy, and an empty input gives an empty list.
        return list.toList()
    }

}
