/*
 * Wraps Timber for debug, info, verbose and error logging, with a tag given by the caller or found
 * from the call stack. To find a tag, it takes the first stack frame whose class is not Timber, a
 * Timber tree or LogUtil, and uses that class's simple name with any anonymous-class suffix
 * removed. Each method sets Timber's one-time tag just before logging. The geofence method goes to
 * a toast helper whose body is empty.
 */
package com.lordedex.api.utils

import android.content.Context
import timber.log.Timber
import java.util.regex.Pattern

object LogUtil {
    private const val MAX_TAG_LENGTH = 23
    /**
     * Matches trailing numeric suffixes such as $1$2 at the end of a class name.
     */
    private val ANONYMOUS_CLASS = Pattern.compile("(\\$\\d+)+$")
    private val fqcnIgnore = listOf(
        Timber::class.java.name,
        Timber.Tree::class.java.name,
        Timber.DebugTree::class.java.name,
        LogUtil::class.java.name
    )

    fun d(message: String) {
        d(null, message)
    }

    fun d(
        tag: String?,
        message: String?
    ) {
        if (tag != null) {
            Timber.tag(tag)
            Timber.d(message)
        } else {
            getInferredTag()?.let {
                Timber.tag(it)
                Timber.d(message)
            }
        }
    }

    fun e(message: String?) {
        e(null, message, null)
    }

    fun e(throwable: Throwable?) {
        e(null, null, throwable)
    }

    fun e(
        tag: String?,
        message: String?,
        throwable: Throwable?
    ) {
        if (tag != null) {
            Timber.tag(tag)
            Timber.e(throwable, message)
        } else getInferredTag()?.let {
            Timber.tag(it)
            Timber.e(throwable, message)
        }
    }

    fun i(message: String?) {
        i(null, message)
    }

    fun i(
        tag: String?,
        message: String?
    ) {
        if (tag != null) {
            Timber.tag(tag)
            Timber.i(message)
        } else getInferredTag()?.let {
            Timber.tag(it)
            Timber.i(message)
        }
    }

    fun v(message: String?) {
        v(null, message)
    }

    fun v(tag: String?, message: String?) {
        if (tag != null) {
            Timber.tag(tag)
            Timber.v(message)
        } else getInferredTag()?.let {
            Timber.tag(it)
            Timber.v(message)
        }
    }

    fun geofence(context: Context, message: String) {
        toast(context, "geofence", message)
    }

    private fun createStackElementTag(element: StackTraceElement): String {
        // For com.example.Outer$1 this step gives Outer$1, and the pattern then strips $1 to leave
        // Outer.
        var tag: String = element.className.substringAfterLast('.')
        val m = ANONYMOUS_CLASS.matcher(tag)
        if (m.find()) {
            tag = m.replaceAll("")
        }
        return tag
    }

    private fun getInferredTag(): String? {
        // The frames for this method and the LogUtil wrappers are skipped; first() throws
        // NoSuchElementException if every frame is ignored.
        val stackTrace = Throwable().stackTrace.first {
            fqcnIgnore.none { ignore -> ignore == it.className }
        }
        return createStackElementTag(stackTrace)
    }

    // Does nothing.
    private fun toast(context: Context, tag: String, logMessage: String) {}
}
