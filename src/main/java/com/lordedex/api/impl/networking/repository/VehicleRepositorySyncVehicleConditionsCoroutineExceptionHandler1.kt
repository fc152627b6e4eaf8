/*
 * A coroutine exception handler that logs every exception it receives through Timber at error
 * level, under a context key chosen by the caller.
 */
package com.lordedex.api.impl.networking.repository

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import timber.log.Timber

class VehicleRepositorySyncVehicleConditionsCoroutineExceptionHandler1(key: CoroutineExceptionHandler.Key) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        Timber.e(exception)
    }
}
