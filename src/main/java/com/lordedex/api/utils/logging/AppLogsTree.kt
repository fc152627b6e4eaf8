package com.lordedex.api.utils.logging

import android.util.Log

import timber.log.Timber

// Every call is routed through wtf so that it passes isLoggable; log() then prints
// with the priority of the call that was originally made.
internal class AppLogsTree : Timber.Tree() {

    /**
     * Set just before each wtf call and read back in log().
     */
    private var inferredPriority = Log.DEBUG

    override fun isLoggable(tag: String?, priority: Int): Boolean {
        return priority == Log.ASSERT
    }

    @Synchronized
    override fun d(message: String?, vararg args: Any?) {
        inferredPriority = Log.DEBUG
        super.wtf(message, *args)
    }

    @Synchronized
    override fun i(message: String?, vararg args: Any?) {
        inferredPriority = Log.INFO
        super.wtf(message, *args)
    }

    @Synchronized
    override fun v(message: String?, vararg args: Any?) {
        inferredPriority = Log.VERBOSE
        super.wtf(message, *args)
    }

    @Synchronized
    override fun e(t: Throwable?, message: String?, vararg args: Any?) {
        inferredPriority = Log.ERROR
        super.wtf(t, message, *args)
    }

    @Synchronized
    override fun e(message: String?, vararg args: Any?) {
        inferredPriority = Log.ERROR
        super.wtf(message, *args)
    }

    @Synchronized
    override fun w(message: String?, vararg args: Any?) {
        inferredPriority = Log.WARN
        super.wtf(message, *args)
    }

    @Synchronized
    override fun w(t: Throwable?, message: String?, vararg args: Any?) {
        inferredPriority = Log.WARN
        super.wtf(t, message, *args)
    }

    @Synchronized
    override fun w(t: Throwable?) {
        inferredPriority = Log.WARN
        super.wtf(t)
    }

    /**
     * isLoggable admits only ASSERT, so priority carries no level; the one recorded by d, i, v, w or
     * e is used instead, and t is not printed.
     */
    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        Log.println(inferredPriority, tag, message)
    }
}
