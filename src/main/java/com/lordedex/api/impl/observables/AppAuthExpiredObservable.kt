/*
 * Wraps a no-argument callback that onAuthExpiredObserved runs; dispose removes this instance from
 * AuthenticationExpiredReceiver's app-auth observers.
 */
package com.lordedex.api.impl.observables

import com.lordedex.api.impl.networking.AuthenticationExpiredReceiver
import com.lordedex.api.interfaces.Observable

class AppAuthExpiredObservable(private val update: () -> Unit) : Observable {

    override fun dispose() {
        AuthenticationExpiredReceiver.removeAppAuthObserver(this)
    }

    fun onAuthExpiredObserved() {
        update()
    }
}
