/*
 * Writes a ShakeReport with Java serialization to report.object inside the given directory,
 * creating the directory first and overwriting any earlier file, and reads it back; readReport
 * gives null when the file is missing, unreadable or not a ShakeReport.
 */
package com.syvinor.shake.internal

import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.utils.ShakeLogger
import java.io.File
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

/** Keeps a report on disk as "report.object" in its directory until it is sent. */
internal class CrashReportStore {

    fun writeReport(report: ShakeReport, directory: File): File {
        directory.mkdirs()
        val file = File(directory, "report.object")
        ObjectOutputStream(file.outputStream()).use { it.writeObject(report) }
        return file
    }

    fun readReport(file: File): ShakeReport? = try {
        ObjectInputStream(file.inputStream()).use { it.readObject() as ShakeReport }
    } catch (e: Exception) {
        ShakeLogger.debug("Failed to read report.", e)
        null
    }
}
