/*
 * Runs logcat once per collectConsoleLogs call, dumping at most MAX_LINES recent lines of this
 * process in brief format, and replaces consoleLogs with one event per line that starts with a
 * level letter and a slash. If the process cannot be started or read, consoleLogs becomes an empty
 * list.
 */
package com.syvinor.shake.internal

import android.os.Process
import com.syvinor.shake.internal.domain.models.ConsoleLogEvent
import com.syvinor.shake.internal.utils.DateUtils
import com.syvinor.shake.internal.utils.ShakeLogger

/** Reads this process's logcat lines into console-log events when a report is built. */
internal class ConsoleLogsManager(private val store: SystemEventStore) {

    var consoleLogs: List<ConsoleLogEvent> = emptyList()
        private set

    fun collectConsoleLogs() {
        consoleLogs = try {
            val process = ProcessBuilder("logcat", "-d", "-v", "brief", "--pid=" + Process.myPid(), "-t", MAX_LINES.toString())
                .redirectErrorStream(true).start()
            process.inputStream.bufferedReader().useLines { lines ->
                lines.mapNotNull { line ->
                    val level = line.firstOrNull()?.takeIf { line.getOrNull(1) == '/' } ?: return@mapNotNull null
                    // The timestamp is the collection time, not the time the line was logged.
                    ConsoleLogEvent(level.toString(), line.substring(2)).also { it.timestamp = DateUtils.formatNow() }
                }.toList()
            }
        } catch (e: Exception) {
            ShakeLogger.debug("Failed to read console logs.", e)
            emptyList()
        }
    }

    private companion object {
        const val MAX_LINES = 1000
    }
}
