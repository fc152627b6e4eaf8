/*
 * Sits in a coroutine context under the CoroutineExceptionHandler key, so each uncaught exception
 * from a coroutine carrying it is wrapped in an Error and passed to the callback, not rethrown.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.interfaces.Error
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * [CoroutineExceptionHandler] that reports exceptions raised while saving cache data to [onError].
 */
internal class SaveCacheExceptionHandler(
    private val onError: (Error) -> Unit,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        onError(Error(exception))
    }
}
