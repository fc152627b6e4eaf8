package com.lordedex.api.impl

import com.lordedex.api.impl.utils.DateUtil
import com.lordedex.api.interfaces.Request
import java.text.ParseException
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.Job
import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Kotlin extensions class
 *
 */


/**
 * This adjust dates to the time zone that was passed in.  Does not do any other magical conversion.
 *
 * @param timeZone the timezone to adjust to
 * @return the newly adjusted Date
 */
internal fun Date.adjustTimeZone(timeZone: TimeZone): Date {
    val dateTime = DateTime(this)
    return dateTime.toDateTime(DateTimeZone.forTimeZone(timeZone)).toDate()
}

/**
 * @receiver String - The ISO8601 date string
 */
fun String.convertToDateTime(): Date {
    // Only ParseException is converted; other exceptions from DateUtil.parse propagate unchanged.
    try { return DateUtil.parse(this) }
    catch (parseException: ParseException) {
        // The message includes the rejected input string.
        throw IllegalArgumentException(String.format("Unable to parse date-time string of \"%1\$s\".", this))
    }
}

/**
 * @receiver Date - Date to convert to ISO8601
 */
fun Date.convertToDateTimeString(): String = DateUtil.formatToDateTimeString(this)

/**
 * wrapper around a job to allow it to conform to the Request interface
 */
fun Job.toRequest() : Request {
    // Inside the object expression below, this refers to the Request, so the receiver is captured
    // here first.
    val selfJob = this
    return object : Request {
        override fun isDone(): Boolean {
            return selfJob.isCompleted
        }

        override fun isCancelled(): Boolean {
            return selfJob.isCancelled
        }

        override fun cancel(mayInterruptIfRunning: Boolean) {
            selfJob.cancel()
        }
    }
}
