package com.syvinor.shake.internal.shake.recording

import android.app.Application
import com.syvinor.shake.internal.FeatureFlagProvider

/**
 * The screen recorder. Capturing the screen needs the user's MediaProjection consent, which this
 * build does not ask for, so no frames are captured: a recording hands back the newest segment
 * found in the recording directories, or null.
 */
class ScreenRecorder(
    private val application: Application,
    private val featureFlagProvider: FeatureFlagProvider,
    private val source: ScreenRecordingSource,
    private val terminatedSource: ScreenRecordingSource,
    private val screenBuffer: ScreenRecordingBuffer,
    private val inputBuffer: ScreenRecordingBuffer,
) {
    @Volatile
    private var recording = false

    @Volatile
    private var autoRecording = false

    private var callback: RecordingCallback? = null

    fun isRecording(): Boolean = recording

    fun setRecording(value: Boolean) {
        recording = value
    }

    fun setAutoRecording(value: Boolean) {
        autoRecording = value
    }

    fun setCallback(callback: RecordingCallback?) {
        this.callback = callback
    }

    fun startRecording(callback: RecordingCallback) {
        this.callback = callback
        stop(callback)
    }

    /** Ends the recording and hands its file to [callback] (or the one set before). */
    fun stop(callback: RecordingCallback?) {
        recording = false
        val path = (screenBuffer.drain() + inputBuffer.drain()).lastOrNull()
            ?: (source.segments() + terminatedSource.segments()).maxByOrNull { it.lastModified() }?.absolutePath
        (callback ?: this.callback)?.onRecorded(path)
    }
}
