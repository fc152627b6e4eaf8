/*
 * Names daily log files with prefix app_logs_ and extension log, suffixed by a year-month-day
 * date.
 */
package app.logs

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

internal class DailyLogName : LogName("app_logs_", "log") {

    private val formatter: DateTimeFormatter = DEFAULT_FORMATTER

    override fun dateSuffix(time: LocalDateTime): String {
        // Drops the time of day, so all times within one day give the same suffix.
        return formatter.format(time)
    }

    companion object {
        @JvmField
        val DEFAULT_FORMATTER: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyyMMdd")
    }
}
