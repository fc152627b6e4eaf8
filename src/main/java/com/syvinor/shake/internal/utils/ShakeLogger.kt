/*
 * Logs to the file writer held by DependencyRegistry, when one is registered, and to Logcat under
 * the tag Shake. Messages that carry a throwable are written to the file together with their stack
 * trace. isDebugEnabled always returns false, so debug output reaches only the log file.
 */
package com.syvinor.shake.internal.utils

import android.util.Log
import com.syvinor.shake.LogLevel
import com.syvinor.shake.internal.DependencyRegistry

internal object ShakeLogger {

    @JvmStatic
    fun isDebugEnabled(): Boolean {
        return false
    }

    @JvmStatic
    fun info(message: String) {
        DependencyRegistry.getLogFileWriter()?.append(LogLevel.INFO, message)
        // Info, warn and error messages reach Logcat whether or not a file writer is registered.
        Log.i(TAG, message)
    }

    @JvmStatic
    fun warn(message: String) {
        DependencyRegistry.getLogFileWriter()?.append(LogLevel.WARN, message)
        Log.w(TAG, message)
    }

    @JvmStatic
    fun debug(message: String) {
        DependencyRegistry.getLogFileWriter()?.append(LogLevel.DEBUG, message)
        if (isDebugEnabled()) {
            Log.d(TAG, message)
        }
    }

    @JvmStatic
    fun error(message: String, throwable: Throwable) {
        // trimIndent drops the leading and trailing blank lines, so the entry is the message with
        // the stack trace on the following lines.
        DependencyRegistry.getLogFileWriter()?.append(
            LogLevel.ERROR,
            "\n     $message\n     ${Log.getStackTraceString(throwable)}\n     ".trimIndent()
        )
        Log.e(TAG, message, throwable)
    }

    /**
     * Writes only to the log file, unlike error, which also logs to Logcat. Nothing is recorded when
     * no log file writer is registered.
     */
    @JvmStatic
    fun reportError(message: String, throwable: Throwable) {
        DependencyRegistry.getLogFileWriter()?.append(
            LogLevel.ERROR,
            "\n     $message\n     ${Log.getStackTraceString(throwable)}\n     ".trimIndent()
        )
    }

    @JvmStatic
    fun debug(message: String, throwable: Throwable) {
        // Debug entries with a stack trace go to the file whenever a writer exists, even though
        // Logcat output is skipped.
        DependencyRegistry.getLogFileWriter()?.append(
            LogLevel.DEBUG,
            "\n     $message\n     ${Log.getStackTraceString(throwable)}\n     ".trimIndent()
        )
        if (isDebugEnabled()) {
            Log.d(TAG, message, throwable)
        }
    }

    private const val TAG = "Shake"
}
