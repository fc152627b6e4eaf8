/*
 * Formats a list of activity history events as text and appends it to a log file through
 * LogWriter. It runs as a BaseTask whose execute takes Params holding the target path and the
 * events. Any exception raised while formatting or writing is caught and sent to the debug log, so
 * a failed write never reaches the caller.
 */
package com.syvinor.shake.internal

import android.util.Log
import com.syvinor.shake.internal.domain.models.ActivityHistoryEvent
import com.syvinor.shake.internal.helpers.LogWriter
import java.io.File

class ActivityHistoryLogWriter(
    private val logWriter: LogWriter,
) : BaseTask<ActivityHistoryLogWriter.Params, Unit>() {

    data class Params(
        val filePath: String,
        val data: List<ActivityHistoryEvent>,
    )

    override fun execute(params: Params?) {
        try {
            val filePath = params?.filePath ?: ""
            // Null params give an empty list, and reduce throws on an empty list; the catch below
            // then logs it and nothing is appended.
            val data = params?.data ?: mutableListOf()

            val formatted = formatEvents(data)
            val destination = File(filePath)
            logWriter.appendToLog(formatted, destination)
        } catch (e: Exception) {
            Log.d("Shake", "Failed to write activity history log", e)
        }
    }

    // Each event is compared with the one before it; a change of event type
    // puts a newline in front of the text built so far
    private fun formatEvents(
        data: List<ActivityHistoryEvent>,
    ): String {
        // The first event is written here because reduce begins with it as the accumulator and
        // only passes on the second and later events.
        var output = data.firstOrNull()?.let { it.format() + '\n' } ?: ""
        data
            .reduce { acc: ActivityHistoryEvent, event: ActivityHistoryEvent ->
                if (acc.activityHistoryEventType != event.activityHistoryEventType) {
                    // The newline goes at the start of the whole text and not between groups:
                    // types A, A, B give "\na1\na2\nb\n".
                    output = "\n" + output
                }
                output += event.format() + '\n'
                // Returning the current event makes it the accumulator, so each event is compared
                // with the one just before it.
                event
            }
        return output
    }

}
