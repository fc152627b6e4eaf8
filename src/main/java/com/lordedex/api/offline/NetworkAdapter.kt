/*
 * Tracks whether the device can reach the internet by sending an HTTP GET to a check address on an
 * IO coroutine and passing the result to NetworkObservablesManager, which stores it back into
 * isConnected. initialize sets that address and should run before polling starts. After a success
 * the loop waits 30 s, and after a failure 6 s, so outages are retried sooner. Separately,
 * setNetworkStrength records whether responses are fast, and isNetworkReliable combines that with
 * the online state.
 */
package com.lordedex.api.offline

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.annotation.VisibleForTesting
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request

object NetworkAdapter {

    private val dispatcher = Dispatchers.IO
    private val scope = CoroutineScope(dispatcher)
    
    /**
     * This limits only the connection phase, so an unreachable host fails a check after about 2 s.
     */
    private const val HTTP_CONNECT_TIMEOUT = 2L //IN SECONDS
    private const val FAST_ATTEMPT = 6000L
    private const val SLOW_ATTEMPT = 30000L
    private const val MIN_WAIT_TIME = 3000L
    /**
     * A time of 999 ms counts as fast, and 1000 ms counts as slow.
     */
    private const val RESPONSE_TIME_THRESHOLD = 1000L
    private const val CHECK_URL = "https://builds.example/external/status/success.html"
    private var checkUrl = CHECK_URL
    var isNetworkFast = true
    private var intervalForChecks = SLOW_ATTEMPT

    private var connectivityCheckJob: Job? = null
    @VisibleForTesting(otherwise = VisibleForTesting.PRIVATE)
    lateinit var connectivityManager: ConnectivityManager
    private var connectivityCheckInProgress = false
    private var lastCheckTime = 0L
    
    /**
     * This is null until the first change is reported, and it is written by
     * NetworkObservablesManager.updateObservers.
     */
    var isConnected: Boolean? = null

    /** [checkUrl]: the address the connectivity check asks (the config's connectivity_check_url); empty keeps [CHECK_URL]. */
    fun initialize(applicationContext: Context, checkUrl: String = "") {
        this.checkUrl = checkUrl.ifEmpty { CHECK_URL }
        connectivityManager =
            applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * This is true only for a system-validated internet network carried over Wi-Fi, cellular or
     * Ethernet; any other transport alone gives false.
     */
    fun hasNetwork(networkCapabilities: NetworkCapabilities) =
        networkCapabilities.run { hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) && (hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) }

    /**
     * An unknown (null) state counts as online, so callers assume connectivity before the first
     * check finishes.
     */
    fun isOnline() = isConnected ?: true


    fun setNetworkStrength(responseTime: Long) {
        this.isNetworkFast = (responseTime < RESPONSE_TIME_THRESHOLD)
    }

    fun isNetworkReliable(): Boolean {
        Timber.d("isNetworkReliable = %s", (isOnline() && isNetworkFast))
        return isOnline() && isNetworkFast
    }

    fun startCheckingConnectivity() {
        // Any earlier loop is cancelled first, so repeated starts leave a single poller.
        connectivityCheckJob?.cancel()
        connectivityCheckJob = scope.launch {
            while (isActive) {
                checkConnection()
                // The interval is read after each check, so each wait follows the latest result.
                delay(intervalForChecks)
            }
        }
    }

    fun stopCheckingConnectivity() {
        connectivityCheckJob?.cancel()
    }

    fun checkConnection() {
        // For example, with lastCheckTime 10000 and now 12500, the gap is 2500, which is not over
        // 3000, so the check is skipped; the initial value of 0 lets the first check run.
        if ((System.currentTimeMillis() - lastCheckTime) > MIN_WAIT_TIME) {
            // A call that arrives while a request is running returns at once instead of sending a
            // second request.
            if (!connectivityCheckInProgress) {
                connectivityCheckInProgress = true
                val isConnected = attemptGetRequest()
                if (isConnected) {
                    NetworkObservablesManager.updateObservers(true)
                    intervalForChecks = SLOW_ATTEMPT
                }
                else {
                    NetworkObservablesManager.updateObservers(false)
                    intervalForChecks = FAST_ATTEMPT
                }
                connectivityCheckInProgress = false
                // The timestamp is taken after the request, so the 3 s gap counts from the end of
                // the last check.
                lastCheckTime = System.currentTimeMillis()
            }
        } else {
            Timber.d("Ducked connectivity check")
        }
    }

    private fun attemptGetRequest(): Boolean {
        var isConnected = false
        try {
            val client = OkHttpClient.Builder().apply {
                connectTimeout(HTTP_CONNECT_TIMEOUT, TimeUnit.SECONDS) // Set connect timeout
            }.build()
            val response = client.newCall(Request.Builder().url(checkUrl).build()).execute()
            // isSuccessful reads only the status code (200–299), so it is still valid after close.
            response.close()
            isConnected = response.isSuccessful
        } catch (e: Exception) {
            // Exception occurred, connection attempt failed
        }
        // Any exception, such as a timeout, a DNS failure or a malformed address, leaves this
        // false.
        return isConnected
    }


}
