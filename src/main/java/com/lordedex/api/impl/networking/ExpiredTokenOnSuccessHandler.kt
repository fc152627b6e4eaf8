/*
 * Posts the expired-token notice to the UI thread after logout succeeds.
 */
package com.lordedex.api.impl.networking

import com.lordedex.api.impl.utils.runOnUiThread

internal object ExpiredTokenOnSuccessHandler: () -> Unit {
	override fun invoke() {
		runOnUiThread(ExpiredTokenOnSuccessUiAction)
	}
}
