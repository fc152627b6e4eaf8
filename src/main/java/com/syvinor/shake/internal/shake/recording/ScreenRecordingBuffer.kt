package com.syvinor.shake.internal.shake.recording

/** The segments of the recording in progress, in order. */
class ScreenRecordingBuffer {
    private val segments = ArrayDeque<String>()

    fun add(path: String) = synchronized(segments) { segments.addLast(path) }

    fun drain(): List<String> = synchronized(segments) { segments.toList().also { segments.clear() } }
}
