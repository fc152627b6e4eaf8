/*
 * Whatever the logout error, this posts the same expired-token notice on the UI thread.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.impl.utils.runOnUiThread
import com.lordedex.api.interfaces.Error

internal object ExpiredTokenOnErrorHandler: (Error) -> Unit {
	override fun invoke(it: Error) {
		runOnUiThread(ExpiredTokenOnErrorUiAction)
	}
}
