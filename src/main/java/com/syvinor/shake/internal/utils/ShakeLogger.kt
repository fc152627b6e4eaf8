package com.syvinor.shake.internal.utils

import android.util.Log
import com.syvinor.shake.LogLevel
import com.syvinor.shake.internal.DependencyRegistry

internal object ShakeLogger {

    /**
     * While this returns false, debug messages go only to the log file writer and never to Logcat.
     */
    @JvmStatic
    fun isDebugEnabled(): Boolean {
        return false
    }

    @JvmStatic
    fun i(msg: String) {
        DependencyRegistry.logFileWriter()?.append(LogLevel.INFO, msg)
        Log.i(TAG, msg)
    }

    @JvmStatic
    fun w(msg: String) {
        DependencyRegistry.logFileWriter()?.append(LogLevel.WARN, msg)
        Log.w(TAG, msg)
    }

    @JvmStatic
    fun d(msg: String) {
        DependencyRegistry.logFileWriter()?.append(LogLevel.DEBUG, msg)
        if (isDebugEnabled()) {
            Log.d(TAG, msg)
        }
    }

    @JvmStatic
    fun e(msg: String, e: Throwable) {
        // trimIndent drops the blank first and last lines, so the entry starts with the message
        // followed by the stack trace.
        DependencyRegistry.logFileWriter()?.append(
            LogLevel.ERROR,
            "\n     $msg\n     ${Log.getStackTraceString(e)}\n     ".trimIndent()
        )
        Log.e(TAG, msg, e)
    }

    /**
     * Writes only to the log file, unlike e, which also logs to Logcat. Nothing is recorded when
     * no log file writer is registered.
     */
    @JvmStatic
    fun reportError(msg: String, e: Throwable) {
        DependencyRegistry.logFileWriter()?.append(
            LogLevel.ERROR,
            "\n     $msg\n     ${Log.getStackTraceString(e)}\n     ".trimIndent()
        )
    }

    @JvmStatic
    fun d(msg: String, e: Throwable) {
        DependencyRegistry.logFileWriter()?.append(
            LogLevel.DEBUG,
            "\n     $msg\n     ${Log.getStackTraceString(e)}\n     ".trimIndent()
        )
        if (isDebugEnabled()) {
            Log.d(TAG, msg, e)
        }
    }

    private const val TAG = "Shake"
}
