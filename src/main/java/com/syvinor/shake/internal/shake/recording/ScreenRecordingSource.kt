package com.syvinor.shake.internal.shake.recording

import java.io.File

/** A directory of recorded segments, oldest first. */
class ScreenRecordingSource(val directory: File) {
    fun segments(): List<File> =
        directory.listFiles { file -> file.isFile && file.extension == "mp4" }?.sortedBy { it.lastModified() } ?: emptyList()
}
