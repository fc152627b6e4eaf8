/*
 * Acts as a coroutine exception handler that passes any uncaught failure, wrapped in an Error, to
 * the onError callback.
 */
package com.lordedex.api.impl.networking.repository

import com.lordedex.api.interfaces.Error
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class ConditionDataExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val repository: VehicleRepository,
    private val onError: (Error) -> Unit
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    // Reports the failure to the caller on the main thread.
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The callback runs in a new coroutine in the repository's scope, not in the coroutine
        // that failed.
        repository.scope.launch(Dispatchers.Main) { onError(Error(exception)) }
    }
}
