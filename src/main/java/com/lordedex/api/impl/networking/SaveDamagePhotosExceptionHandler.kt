/*
 * Coroutine exception handler that wraps any uncaught throwable in an Error and passes it to
 * onError, so a failed damage photo save is reported to the caller through that callback.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.interfaces.Error
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class SaveDamagePhotosExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val onError: (Error) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        onError(Error(exception))
    }
}
