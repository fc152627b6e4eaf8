package app.utils

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.Temporal

/**
 * Full DD-MM-YYYY.
 */
val numericDateFormat by lazy { DateTimeFormatter.ofPattern("dd-MM-yyyy") }

/**
 * D MMMM.
 */
val dayMonthFormat by lazy { DateTimeFormatter.ofPattern("d MMMM") }

/**
 * D MMMM YYYY.
 */
val longDateFormat by lazy { DateTimeFormatter.ofPattern("d MMMM yyyy") }

/**
 * HH:MM.
 */
val timeFormat by lazy { DateTimeFormatter.ofPattern("HH:mm") }

/**
 * D MMMM HH:MM.
 */
val dayMonthTimeFormat by lazy { DateTimeFormatter.ofPattern("d MMMM HH:mm") }

/**
 * HH:MM, D MMMM.
 */
val timeDayMonthFormat by lazy { DateTimeFormatter.ofPattern("HH:mm, d MMMM") }

/**
 * Full "dd-MM-yyyy HH:mm:ss".
 */
val numericDateTimeFormat by lazy { DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm:ss") }

// Useful helpers for formatting stamps with the provided formats.

fun Temporal.formatDayMonth(): String = dayMonthFormat.format(this)
/**
 * Month names follow the default locale at each formatter's first use; later locale changes are
 * not picked up.
 */
fun LocalDateTime.formatDayMonthTime(): String = dayMonthTimeFormat.format(this)
fun LocalDateTime.formatLongDate(): String = longDateFormat.format(this)
/**
 * Uses the device's zone, so one instant can print as different dates across zones.
 */
fun Instant.formatInstant(): String = numericDateFormat.format(LocalDateTime.ofInstant(this, ZoneId.systemDefault()))
/**
 * Throws for temporals without hour and minute fields, such as a LocalDate or an Instant.
 */
fun Temporal.formatTime(): String = timeFormat.format(this)
