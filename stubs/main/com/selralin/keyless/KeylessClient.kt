// Stand-in for the Selralin keyless SDK's client (the car's Bluetooth key; a device, not served):
// it holds the connection opened with a rental's keyless token and carries out the operations it is
// given, telling the delegate of each.
package com.selralin.keyless

import android.content.Context

class KeylessClient(private val context: Context) {

    private var delegate: KeylessClientDelegate? = null

    @Volatile
    private var token: String? = null

    fun setDelegate(delegate: KeylessClientDelegate) {
        this.delegate = delegate
    }

    fun isConnected(): Boolean = token != null

    fun connect(token: String) {
        this.token = token
        delegate?.connectionStateChanged(true)
    }

    fun disconnect() {
        token = null
        delegate?.connectionStateChanged(false)
    }

    /** Operations need the connection opened with the same token. */
    fun execute(operations: Set<Operation>, token: String) {
        val error = if (this.token == null || this.token != token) Error("Not connected with this keyless token") else null
        delegate?.operationsCompleted(operations, error)
    }
}
