package com.lordedex.api.impl.networking.repository

import gt.a_2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ClearConditionsCacheForRentalExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Uncaught coroutine exceptions stop here at a_2.a.e; nothing is rethrown to the caller.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        a_2.a.e(exception)
    }
}
