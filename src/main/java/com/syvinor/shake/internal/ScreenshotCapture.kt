/*
 * Captures the current activity's window as a full-size ARGB bitmap and passes it to the redactor.
 * It then writes the bitmap as a PNG into the tracker's screen directory and returns the file's
 * absolute path, or null when there is no window or any step fails.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import com.syvinor.shake.internal.utils.ShakeLogger
import java.io.File

/** Draws the activity's window into a PNG, with private views covered; returns its path. */
internal class ScreenshotCapture(
    private val appStateTracker: AppStateTracker,
    private val screenshotRedactor: ScreenshotRedactor,
) {
    fun captureScreenshot(activity: Activity?): String? {
        val view = activity?.window?.decorView ?: return null
        // A window that has not been laid out has zero size, and createBitmap rejects a zero size,
        // so null is returned before trying.
        if (view.width <= 0 || view.height <= 0) return null
        return try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            screenshotRedactor.redact(bitmap)
            val dir = appStateTracker.getScreenDir().apply { mkdirs() }
            // The millisecond timestamp keeps captures apart unless two land in the same
            // millisecond.
            val file = File(dir, "screenshot_${System.currentTimeMillis()}.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            bitmap.recycle()
            file.absolutePath
        } catch (e: Exception) {
            ShakeLogger.debug("Failed to capture screenshot.", e)
            null
        }
    }
}
