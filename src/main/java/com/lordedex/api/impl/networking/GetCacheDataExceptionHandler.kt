/*
 * Coroutine exception handler that wraps any uncaught throwable in an Error and passes it to
 * onError.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.interfaces.Error
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * The key must be CoroutineExceptionHandler.Key so coroutines can find this handler in the
 * context.
 */
class GetCacheDataExceptionHandler(key: CoroutineExceptionHandler.Key,
	private val onError: (Error) -> Unit): AbstractCoroutineContextElement(key),
		CoroutineExceptionHandler {
	override fun handleException(context: CoroutineContext, exception: Throwable) {
		this.onError(Error(exception))
	}
}
