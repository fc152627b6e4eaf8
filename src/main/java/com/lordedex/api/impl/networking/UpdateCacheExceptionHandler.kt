/*
 * Sits in a coroutine context under the CoroutineExceptionHandler key, so each uncaught failure
 * from a coroutine carrying it reaches the callback wrapped in an Error instead of being rethrown.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.interfaces.Error
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * [CoroutineExceptionHandler] that reports exceptions raised while updating cache data to [onError].
 */
internal class UpdateCacheExceptionHandler(
    private val onError: (Error) -> Unit,
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        onError(Error(exception))
    }
}
