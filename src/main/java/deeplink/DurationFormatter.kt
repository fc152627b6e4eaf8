/*
 * Splits the span between two temporals into whole days, hours and minutes, and joins the non-zero
 * parts with spaces into compound text. The extension uses the plural text objects, while the
 * formatParts overloads take any formatters, such as the plain-text objects.
 */
package deeplink

import java.time.Duration
import java.time.temporal.Temporal
import time.UiText

internal fun Temporal.format(endTime: Temporal): UiText.Compound {
    return formatParts(
        this,
        endTime,
        DaysText,
        HoursText,
        MinutesText,
    )
}

fun formatParts(
    now: Temporal,
    end: Temporal,
    daysPlainText: (Number) -> UiText,
    hoursPlainText: (Number) -> UiText,
    minutesPlainText: (Number) -> UiText,
): UiText.Compound {
    val difference = Duration.between(now, end)
    // Example: 93,784 s gives 1 day, 2 hours (26 % 24) and 3 minutes (1563 % 60); the leftover 4
    // seconds are dropped.
    val days = (difference.seconds / 86400).toInt()
    val hours = (difference.toHours() % 24).toInt()
    val minutes = (difference.toMinutes() % 60).toInt()

    return buildList {
        // A negative or sub-minute span adds no parts, which leaves the compound empty.
        if (days > 0) add(daysPlainText(days))
        if (hours > 0) add(hoursPlainText(hours))
        if (minutes > 0) add(minutesPlainText(minutes))
    }.toTypedArray()
        .copyOf()
        .let { UiText.Compound(*it, separator = " ") }
}

object DurationFormatter {
    fun formatDuration(startDateTime: Temporal, endDateTime: Temporal): UiText.Compound = startDateTime.format(endDateTime)

    fun formatParts(
        now: Temporal,
        end: Temporal,
        daysPlainText: (Number) -> UiText,
        hoursPlainText: (Number) -> UiText,
        minutesPlainText: (Number) -> UiText,
    ): UiText.Compound = deeplink.formatParts(now, end, daysPlainText, hoursPlainText, minutesPlainText)
}
