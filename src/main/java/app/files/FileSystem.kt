/*
 * Declares file operations on java.io.File, with okio Sink and Source for streaming reads, writes
 * and appends, so callers can use an interchangeable implementation.
 */
package app.files

import okio.Sink
import okio.Source
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

interface FileSystem {

    /**
     * The empty companion lets extension members be attached as FileSystem.something.
     */
    companion object

    fun exists(file: File): Boolean
    @Throws(IOException::class)
    fun deleteRecursively(file: File)
    @Throws(IOException::class)
    fun delete(file: File)
    fun length(file: File): Long
    @Throws(FileNotFoundException::class)
    fun openAppend(file: File): Sink
    @Throws(FileNotFoundException::class)
    fun openRead(file: File): Source
    @Throws(FileNotFoundException::class)
    fun openWrite(file: File): Sink
    @Throws(IOException::class)
    fun copyFile(from: File, to: File)
}
