package deeplink

import com.google.android.gms.internal.measurement.zzng
import java.time.Duration
import java.time.temporal.Temporal
import time.UiText

@JvmField
val NO_DECISION = i2.f_2("NO_DECISION", 5)

internal fun Temporal.format(endTime: Temporal): UiText.Compound {
    return formatParts(
        endTime,
        DaysText,
        HoursText,
        MinutesText,
    )
}

fun Temporal.formatParts(
    latest: Temporal,
    daysFormatter: (Number) -> UiText,
    hoursFormatter: (Number) -> UiText,
    minutesFormatter: (Number) -> UiText,
): UiText.Compound {
    val difference = Duration.between(this, latest)
    // The parts split one duration: 90061 seconds gives 1 day, 1 hour and 1 minute.
    val days = (difference.seconds / 86400).toInt()
    val hours = (difference.toHours() % 24).toInt()
    val minutes = (difference.toMinutes() % 60).toInt()

    return buildList {
        // Zero or negative parts are dropped, so an end before the start gives an empty compound.
        if (days > 0) add(daysFormatter(days))
        if (hours > 0) add(hoursFormatter(hours))
        if (minutes > 0) add(minutesFormatter(minutes))
    }.toTypedArray()
        .copyOf()
        .let { UiText.Compound(*it, separator = " ") }
}

object MeasurementFlagSupplier : p2.x1_2<Any> {
    override fun zza(): Any {
        p2.z_2.a
        return zzng.zzh().toInt()
    }
}
