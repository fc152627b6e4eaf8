// Stand-in for the CalleBex key SDK's bound service (com.callebex.sdk, not served). A car key is a
// device, so this keeps only the state the provider reads: the phone's device token, the key set
// of the opened session (usedKey), the link to the car, and the door commands' answers.
package com.callebex.sdk.service

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.callebex.sdk.service.api.enumerator.Url
import java.util.UUID

class CalleBexService : Service() {
    inner class SekorBinder : Binder() {
        fun getService(): CalleBexService = this@CalleBexService
    }

    private val binder = SekorBinder()
    private var environment: Url? = null
    private var connectionListener: ((Boolean) -> Unit)? = null

    /** This phone's identity towards the key server. */
    val deviceToken: String = UUID.randomUUID().toString()

    /** The key set of the opened session; null until a session is open. */
    var usedKey: String? = null
        private set

    var isConnected = false
        private set

    var isNetworkAvailable = false

    override fun onBind(intent: Intent?): IBinder = binder

    fun configureEnvironment(url: Url) {
        environment = url
    }

    fun setConnectionListener(listener: (Boolean) -> Unit) {
        connectionListener = listener
    }

    fun openSession(keySet: String, onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        if (environment == null) {
            onError(IllegalStateException("Environment not configured"))
            return
        }
        usedKey = keySet
        onSuccess()
    }

    fun closeSession() {
        usedKey = null
    }

    /** Looks for the car and connects to it. */
    fun connect() {
        isConnected = true
        connectionListener?.invoke(true)
    }

    fun disconnect() {
        isConnected = false
        connectionListener?.invoke(false)
    }

    fun unlock(onSuccess: () -> Unit, onError: (Throwable) -> Unit) = command(onSuccess, onError)

    fun lock(onSuccess: () -> Unit, onError: (Throwable) -> Unit) = command(onSuccess, onError)

    private fun command(onSuccess: () -> Unit, onError: (Throwable) -> Unit) {
        when {
            usedKey == null -> onError(IllegalStateException("No key"))
            !isConnected -> onError(IllegalStateException("Not connected"))
            else -> onSuccess()
        }
    }
}
