/*
 * Runs a suspend action once on the IO dispatcher inside a caller-supplied scope and passes its
 * result to complete, with a coroutine exception handler that wraps an exception in Error for
 * catch.
 */
package com.lordedex.api.utils

import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Request
import com.lordedex.api.interfaces.convertToRequest
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class  RequestBuilder<T>() {
	constructor(coroutineScope: CoroutineScope) : this() {
		this.coroutineScope = coroutineScope
	}

	lateinit var action:suspend () -> T
	lateinit var `catch`: ((Error) -> Unit)
	lateinit var complete: ((T) -> Unit)
	lateinit var coroutineScope: CoroutineScope
	var scope: CoroutineScope
		get() = coroutineScope
		set(value) { coroutineScope = value }

	fun build(): Request {
		// The launch starts work at once, so action, catch, complete and coroutineScope must all
		// be set before build.
		val oneTimeRequest = coroutineScope.launch(CoroutineExceptionHandler { _, exception ->
			`catch`(Error(exception))
		}) {
			// complete runs on the scope's own context once withContext returns the value.
			complete(
				withContext(Dispatchers.IO) {
					action()
				}
			)
		}
		return oneTimeRequest.convertToRequest()
	}
}
