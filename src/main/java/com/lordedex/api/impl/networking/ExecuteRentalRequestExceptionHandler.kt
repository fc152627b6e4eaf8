/*
 * Coroutine exception handler that passes each uncaught throwable to onError, wrapped in Error,
 * and then writes a debug log line through Timber.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.interfaces.Error
import timber.log.Timber
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ExecuteRentalRequestExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val onError: (Error) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // onError runs before the log call, so the log line is written only after onError has
        // returned.
        onError(Error(exception))
        Timber.d("CoroutineExceptionHandler got $exception")
    }
}
