/*
 * Turns each Timber log call into one timestamped line and appends it to a per-day file whose name
 * DailyLogName builds, creating the directory if needed.
 */
package filelog

import android.util.Log
import app.logs.DailyLogName
import app.logs.LogName
import timber.log.Timber
import java.io.File
import java.time.LocalDateTime

/**
 * Appends each log line to the day's file in [directory], app_logs_yyyyMMdd.log, which Settings'
 * share-logs zips.
 */
class LogToFileTimberTree(private val directory: File) : Timber.Tree() {
    private val logName: LogName = DailyLogName()

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        val now = LocalDateTime.now()
        // Any priority outside VERBOSE to ERROR, such as ASSERT, is written as A.
        val level = when (priority) {
            Log.VERBOSE -> "V"
            Log.DEBUG -> "D"
            Log.INFO -> "I"
            Log.WARN -> "W"
            Log.ERROR -> "E"
            else -> "A"
        }
        val line = buildString {
            append(now).append(' ').append(level).append('/').append(tag ?: "-").append(": ").append(message)
            if (t != null) append('\n').append(Log.getStackTraceString(t))
            append('\n')
        }
        // Locking on the tree keeps concurrent calls from interleaving their appends.
        synchronized(this) {
            directory.mkdirs()
            // The name is taken from the same now as the line, so lines move to a new file once
            // the date changes.
            File(directory, "${logName.prefix}${logName.dateSuffix(now)}.${logName.extension}").appendText(line)
        }
    }
}
