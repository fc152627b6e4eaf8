/*
 * Logs any error from the logout started when Firebase reports an inactive user.
 */
package com.lordedex.api.impl.events.firebase.customer

import com.lordedex.api.interfaces.Error
import com.lordedex.api.utils.LogUtil

internal object ObserveUserLogoutErrorCallback : (Error) -> Unit {
    override fun invoke(error: Error) {
        LogUtil.e(error)
    }
}
