package network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * Connectivity state for the hardware code; the connectivity manager is set once when the first
 * hardware manager starts.
 */
object NetworkUtils {
    lateinit var connectivityManager: ConnectivityManager

    /** Whether the active network can reach the internet; false until the manager is set. */
    fun isOnline(): Boolean {
        if (!::connectivityManager.isInitialized) return false
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }

    fun isConnected(): Boolean = isOnline()
}
