package com.syvinor.shake.internal

import android.app.Application
import java.io.File

/** The library's working directories under the app's cache. */
class AppStateTracker(private val application: Application) {

    private val root get() = File(application.cacheDir, "shake")

    fun start() {
        listOf(getVideoDir(), getScreenDir(), getEditingDirectory(), getAttachmentsDirectory()).forEach { it.mkdirs() }
    }

    /** Recordings kept from a terminated session (crash). */
    fun getVideoDir(): File = File(root, "video")

    /** Screenshots and recordings of the running session. */
    fun getScreenDir(): File = File(root, "screen")

    fun getEditingDirectory(): File = File(root, "editing")

    fun getAttachmentsDirectory(): File = File(root, "attachments")
}
