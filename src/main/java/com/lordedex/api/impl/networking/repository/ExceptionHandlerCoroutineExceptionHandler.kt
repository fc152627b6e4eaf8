package com.lordedex.api.impl.networking.repository

import com.lordedex.api.interfaces.Error
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

/**
* Coroutine exception handler that wraps any uncaught exception in an [Error],
* passes it on to [onError] and logs it.
*/
class ExceptionHandlerCoroutineExceptionHandler(
    key: CoroutineContext.Key<*>,
    private val onError: (Error) -> Unit
) : CoroutineExceptionHandler, AbstractCoroutineContextElement(key) {

    /**
     * onError runs before logging, so if onError throws, the exception is never logged; the
     * context argument is ignored.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        onError(Error(exception))
        Timber.d("CoroutineExceptionHandler got $exception")
    }
}
