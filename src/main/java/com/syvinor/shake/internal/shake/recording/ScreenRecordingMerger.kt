package com.syvinor.shake.internal.shake.recording

import java.io.File

/** Joins the newest recorded segment of a source into the given file (kept with a crash report). */
class ScreenRecordingMerger(private val source: ScreenRecordingSource) {
    fun merge(path: String) {
        val latest = source.segments().lastOrNull() ?: return
        latest.copyTo(File(path), overwrite = true)
    }
}
