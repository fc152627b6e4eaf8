/*
 * Reads, replaces and appends whole text files, and creates any missing parent directories before
 * each write so that the first write into a new folder succeeds.
 */
package com.syvinor.shake.internal.helpers

import java.io.File

/** Plain text file access for the library's log files. */
class LogWriter {

    fun readLines(file: File): MutableList<String> =
        if (file.exists()) file.readLines().toMutableList() else mutableListOf()

    fun clear(file: File) {
        file.parentFile?.mkdirs()
        file.writeText("")
    }

    fun write(lines: List<String>, file: File) {
        file.parentFile?.mkdirs()
        // Every line gets a trailing newline, so ["a","b"] is written as "a\nb\n", and an empty
        // list leaves an empty file.
        file.writeText(lines.joinToString("\n", postfix = if (lines.isEmpty()) "" else "\n"))
    }

    fun write(text: String, file: File) {
        file.parentFile?.mkdirs()
        file.writeText(text)
    }

    fun appendToLog(text: String, file: File) {
        file.parentFile?.mkdirs()
        file.appendText(text)
    }
}
