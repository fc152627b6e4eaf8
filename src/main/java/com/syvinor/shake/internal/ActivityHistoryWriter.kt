/*
 * Writes activity entries to a file as plain text: execute forwards its parameters to
 * writeHistory, which turns each entry into its localized title followed by its details and hands
 * the text and file to LogWriter.
 */
package com.syvinor.shake.internal

import android.content.Context
import android.util.Log
import com.syvinor.shake.internal.helpers.LogWriter
import com.syvinor.shake.internal.utils.MiscUtils
import java.io.File

internal class ActivityHistoryWriter(private val context: Context, private val logWriter: LogWriter) :
    BaseTask<ActivityHistoryWriter.Params, Unit>() {

    override fun execute(params: Params?) {
        writeHistory(params)
    }

    fun writeHistory(params: Params?) {
        try {
            // Null params give an empty path and an empty list, and any exception raised here is
            // only logged.
            val path = params?.filePath ?: ""
            val data = params?.data ?: mutableListOf()

            val content = formatEntries(data)
            val file = File(path)

            logWriter.write(content, file)
        } catch (e: Exception) {
            Log.d("Shake", "Failed to write activity history detail log", e)
        }
    }

    private fun formatEntries(entries: List<ActivityItem>): String {
        var content = ""
        entries.forEach {
            val title = MiscUtils.getLocalizedString(context, it.titleRes)
            // Each entry ends with a blank line.
            content += "$title \n${it.details}\n\n"
        }
        return content
    }

    data class Params(val filePath: String, val data: List<ActivityItem>)
}
