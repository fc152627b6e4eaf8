/*
 * Wraps a status callback: onStatusChange forwards the flag, and dispose unregisters it from the
 * manager.
 */
package com.lordedex.api.offline

import com.lordedex.api.interfaces.Observable

open class NetworkObservable(private val update: (Boolean) -> Unit) : Observable {

   fun onStatusChange(isOnline: Boolean){
        update(isOnline)
    }

    override fun dispose() {
        NetworkObservablesManager.removeObservable(this)

    }

}
