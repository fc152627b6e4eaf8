/*
 * Keyed as the coroutine exception handler, so a coroutine context holding it sends each uncaught
 * failure to a Timber debug log with the exception attached, and goes no further with it.
 */
package com.lordedex.api.impl.networking

import timber.log.Timber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * [CoroutineExceptionHandler] that only logs exceptions raised during re-authentication.
 */
internal class ReAuthSyncExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.d(exception, "Faced exception during reAuth")
    }
}
