/*
 * Posts the closure to the main looper's queue, so it runs later on the UI thread even when the
 * caller is already on it.
 */
package com.lordedex.api.impl.utils

import android.os.Handler
import android.os.Looper

internal fun runOnUiThread(closure: () -> Unit) {
    Handler(
        Looper.getMainLooper()
    ).post {
        closure()
    }
}
