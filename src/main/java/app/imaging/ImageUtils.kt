/*
 * Small imaging helpers: quiet closing, MIME lookup from a URL, a per-view request manager kept in
 * the view's tag, dimension conversion, and the bitmap configs in use.
 */
package app.imaging

import android.graphics.Bitmap
import android.view.View
import android.webkit.MimeTypeMap

import java.io.Closeable

import okhttp3.Headers

import se.q8.mobileapp.R

import v.v_2

object ImageUtils {
    val defaultOptions = Headers.Builder().build()
    /**
     * Checked exceptions from close are swallowed, but runtime exceptions are rethrown so they
     * still surface.
     */
    fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (rethrown: RuntimeException) {
            throw rethrown
        } catch (ignored: Exception) {
        }
    }

    /** Get the MIME type of a [String] URL. */
    fun MimeTypeMap.getMimeType(url: String?): String? {
        if (url == null || url.isBlank()) {
            return null
        }
        // Fragment and query are cut first so that dots in them are ignored, so
        // "img/photo.png?v=1.2#top" yields "png". A last segment without a dot gives an empty
        // extension.
        val cleanUrl = url.substringBefore('#').substringBefore('?')
        val extension = cleanUrl.substringAfterLast('/')
            .substringAfterLast('.', missingDelimiterValue = "")
        return getMimeTypeFromExtension(extension)
    }

    /** Returns the request manager stored in this view's tag, creating and attaching one if absent. */
    fun View.getRequestManager(): v_2 {
        val tag = getTag(R.id.coil_request_manager)
        val requestManager = (tag as? v_2)
        if (requestManager != null) {
            return requestManager
        }
        // The tag is re-read under the view's lock so that concurrent callers end up with one
        // manager, which is registered for attach-state events before it is stored.
        synchronized(this) {
            val tag2 = getTag(R.id.coil_request_manager)
            val requestManager2 = (tag2 as? v_2)
            if (requestManager2 != null) {
                return requestManager2
            }
            val manager = v_2(this)
            addOnAttachStateChangeListener(manager)
            setTag(R.id.coil_request_manager, manager)
            return manager
        }
    }

    /** Pixel value of this dimension; for other dimensions a bound chosen by [i]. */
    fun w.a_2.toDimension(i: Int): Int {
        return when (this) {
            is w.a_2.a_3 -> this.a
            else -> {
                // For a dimension that is not in pixels, i = 1 maps to Int.MIN_VALUE and i = 2 to
                // Int.MAX_VALUE; 0 and any other value throw.
                if (i == 0) {
                    throw NullPointerException()
                }
                when (i - 1) {
                    0 -> Int.MIN_VALUE
                    1 -> Int.MAX_VALUE
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }

    val allowedConfigs: Array<Bitmap.Config> = arrayOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)
    val hardwareConfig: Bitmap.Config = Bitmap.Config.HARDWARE
}
