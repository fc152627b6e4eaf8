/*
 * Tracks connectivity and pushes each change to NetworkObservablesManager through two paths. The
 * broadcast path, onReceive, reads the active network, keeps the result in the shared connected
 * flag, logs it and sends an analytics event. The callback path, set up by start, forwards
 * availability and loss straight to the observers and never touches the flag or analytics.
 */
package com.lordedex.api.offline.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkInfo
import com.lordedex.api.analytics.Analytics
import com.lordedex.api.interfaces.models.AnalyticsEvent
import com.lordedex.api.offline.NetworkObservablesManager
import timber.log.Timber

object NetworkStateReceiver : BroadcastReceiver() {
    /**
     * Starts false and keeps its last value when a broadcast shows neither a connected network nor
     * the no-connectivity extra.
     */
    private var connected = false
    override fun onReceive(context: Context, intent: Intent?) {
        // A broadcast without extras is ignored, so no observer update or analytics event is sent
        // for it.
        if (intent == null || intent.extras == null) return
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetInfo = connectivityManager.activeNetworkInfo
        if (activeNetInfo != null && activeNetInfo.state == NetworkInfo.State.CONNECTED) {
            connected = true
        } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            connected = false
        }
        NetworkObservablesManager.updateObservers(connected)
        Timber.d("NetworkStateReceiver onReceive connected: $connected")
        Analytics.getInstance().sendAnalyticsEvent(
            AnalyticsEvent.NETWORK_STATE_CHANGE,
            mapOf("state" to connected))
    }

    fun start(context: Context) {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // Each call to start registers a new callback, and nothing here unregisters it.
        connectivityManager.registerDefaultNetworkCallback(object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) {
                super.onAvailable(network)
                NetworkObservablesManager.updateObservers(true)
            }

            override fun onLost(network: Network) {
                super.onLost(network)
                NetworkObservablesManager.updateObservers(false)
            }
        })
    }
}
