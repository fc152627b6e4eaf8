package network

import android.net.ConnectivityManager
import android.net.Network
import app.bluetooth.connection.BleConnectionListeners
import timber.log.Timber

/**
 * Logs the default network coming and going and tells the hardware providers (BleConnectionListeners);
 * NetworkUtils reads the state from the manager itself.
 */
class DefaultNetworkCallback(private val connectivityManager: ConnectivityManager) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        Timber.d("Default network available: %s", network)
        BleConnectionListeners.notifyListeners(true)
    }

    override fun onLost(network: Network) {
        Timber.d("Default network lost: %s, active now: %s", network, connectivityManager.activeNetwork)
        BleConnectionListeners.notifyListeners(false)
    }
}
