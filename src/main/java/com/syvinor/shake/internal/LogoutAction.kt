/*
 * create returns a watcher that, while shown, observes the external images collection on the main
 * looper. When a changed image's display name contains "screenshot" in any letter case, it calls
 * the listener with "screenshot". show and hide check a flag, so repeated calls register or
 * unregister the observer only once.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore

/** Creates the screenshot watcher: new images whose path names a screenshot trigger a report. */
internal class LogoutAction(private val application: Application) {

    fun create(listener: LoginStateAction.Listener): LoginStateAction = object : LoginStateAction {
        private val observer = object : ContentObserver(Handler(Looper.getMainLooper())) {
            override fun onChange(selfChange: Boolean, uri: Uri?) {
                if (uri != null && isScreenshot(uri)) listener.onInvocation("screenshot")
            }
        }
        private var registered = false

        override fun show() {
            if (registered) return
            application.contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, observer)
            registered = true
        }

        override fun hide() {
            if (!registered) return
            application.contentResolver.unregisterContentObserver(observer)
            registered = false
        }
    }

    private fun isScreenshot(uri: Uri): Boolean = try {
        application.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DISPLAY_NAME), null, null, null)?.use {
            // For example, a name "Screenshot_1.png" matches and "IMG_1.jpg" does not; a null
            // name, an empty cursor or a null cursor gives false.
            it.moveToFirst() && it.getString(0).orEmpty().contains("screenshot", ignoreCase = true)
        } ?: false
    } catch (e: SecurityException) {
        false
    }
}
