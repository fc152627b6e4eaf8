/*
 * Wraps a no-argument callback that onAuthExpiredObserved runs; dispose removes this instance
 * through removeInternalAuthObserver, not through the app-auth removal method.
 */
package com.lordedex.api.impl.observables

import com.lordedex.api.impl.networking.AuthenticationExpiredReceiver
import com.lordedex.api.interfaces.Observable

open class InternalAuthExpiredObservable(private val update: () -> Unit) : Observable {

    override fun dispose() {
        AuthenticationExpiredReceiver.removeInternalAuthObserver(this)
    }

    fun onAuthExpiredObserved() {
        update()
    }
}
