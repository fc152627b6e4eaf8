package com.syvinor.shake.internal.shake.recording

/** Told the path of the finished recording, or null when there is none. */
interface RecordingCallback {
    fun onRecorded(path: String?)
}
