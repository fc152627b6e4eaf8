package com.lordedex.api.impl.networking.repository

import gt.a_2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

class ClearAllVehicleConditionsCacheExceptionHandler(key: CoroutineExceptionHandler.Key) :
    AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    /**
     * Uncaught exceptions from coroutines holding this element end here at a_2.a.e and are not
     * rethrown.
     */
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        a_2.a.e(exception)
    }
}
