package network

import android.net.ConnectivityManager
import android.net.Network
import timber.log.Timber

/** Logs the default network coming and going; NetworkUtils reads the state from the manager itself. */
class DefaultNetworkCallback(private val connectivityManager: ConnectivityManager) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        Timber.d("Default network available: %s", network)
    }

    override fun onLost(network: Network) {
        Timber.d("Default network lost: %s, active now: %s", network, connectivityManager.activeNetwork)
    }
}
