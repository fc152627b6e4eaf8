/*
 * Keeps a set of NetworkObservable wrappers and sends them connectivity changes on the UI thread.
 * It does this only when the value differs from NetworkAdapter.isConnected, which it also updates,
 * so the first report always goes through.
 */
package com.lordedex.api.offline

import com.lordedex.api.impl.utils.runOnUiThread
import timber.log.Timber
object NetworkObservablesManager {
    private val networkObserver: HashSet<NetworkObservable> = HashSet()

    fun addObservable(update: (Boolean) -> Unit): NetworkObservable{
        val observable = NetworkObservable(update)
        synchronized(networkObserver) { networkObserver.add(observable) }
        return observable
    }

    fun removeObservable(observable: NetworkObservable){
        synchronized(networkObserver) { networkObserver.remove(observable) }
    }

    fun updateObservers(connected: Boolean){
        if (NetworkAdapter.isConnected != connected) {
            Timber.d("updateObservers connected: $connected")
            NetworkAdapter.isConnected = connected
            // The set is copied under the lock, so callbacks run without holding it and can
            // dispose themselves safely.
            synchronized(networkObserver) { networkObserver.toList() }.forEach {
                runOnUiThread {
                    it.onStatusChange(connected)
                }
            }
        }
    }
}
