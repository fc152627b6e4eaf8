/*
 * Runs closures on one dedicated background thread after a delay given in milliseconds.
 */
package com.lordedex.api.impl.utils

import android.os.Handler
import android.os.HandlerThread

class BackgroundHandler(threadName: String) {

    private val handlerThread: HandlerThread = HandlerThread(threadName)
    private var handler: Handler

    init {
        // The thread must start before its looper exists for the Handler.
        handlerThread.start()
        handler = Handler(handlerThread.looper)
    }

    fun post(delay: Long, closure: () -> Unit) {
        handler.postDelayed({ closure() }, delay)
    }
}
