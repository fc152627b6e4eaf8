package com.lordedex.api.impl.networking

import gt.a_2
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * [CoroutineExceptionHandler] that only logs exceptions raised during re-authentication.
 */
internal class ReAuthSyncExceptionHandler : AbstractCoroutineContextElement(CoroutineExceptionHandler),
    CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // The exception is only logged; it is neither rethrown nor passed to any callback.
        a_2.a.d(exception, "Faced exception during reAuth")
    }
}
