/*
 * RequestBuilder for actions with no result: runs action on the IO dispatcher in the given scope
 * and then calls complete with no argument. An exception handler on the launch wraps an exception
 * in Error for catch.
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

class  RequestBuilderEmpty() {
	constructor(coroutineScope: CoroutineScope) : this() {
		this.coroutineScope = coroutineScope
	}

	lateinit var action:suspend () -> Unit
	lateinit var `catch`: ((Error) -> Unit)
	lateinit var complete: (() -> Unit)
	lateinit var coroutineScope: CoroutineScope
	var scope: CoroutineScope
		get() = coroutineScope
		set(value) { coroutineScope = value }

	fun build(): Request {
		val oneTimeRequest = coroutineScope.launch(CoroutineExceptionHandler { _, exception ->
			`catch`(Error(exception))
		}) {
			withContext(Dispatchers.IO) {
				action()
			}
			// Skipped when action throws, so complete and catch are not both called for one
			// failure.
			complete()
		}
		return oneTimeRequest.convertToRequest()
	}
}
