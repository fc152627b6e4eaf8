// Stand-in for the INVERS CloudBoxx "TelsaLin" BLE SDK (com.lordedex.cloudboxxsdkandroid, not
// served). A car's key is a device: this plain stand-in is one CloudBoxx in range that the app's
// TelsaLinHardwareProvider connects to and locks/unlocks; it keeps the box state in memory.
// Commands fail while not connected. Only the members the app calls.
package com.lordedex.cloudboxxsdkandroid.external

import android.content.Context
import com.lordedex.cloudboxxsdkandroid.data.bluetooth.BluetoothState
import com.lordedex.cloudboxxsdkandroid.data.parcelable.ConnectionData

class TelsaLinSDK private constructor() {

    /** The box state the SDK last read from the car. */
    class CbState(val carInformation: CarInformation)

    class CarInformation(val centralLockLocked: Boolean, val immobilizerActive: Boolean)

    private var state: BluetoothState = BluetoothState.Disconnected
    private var locked = true
    private var immobilized = true

    val bluetoothState: BluetoothState
        get() = synchronized(this) { state }

    val cbState: CbState
        get() = synchronized(this) { CbState(CarInformation(locked, immobilized)) }

    fun setBluetoothState(state: BluetoothState) {
        synchronized(this) { this.state = state }
    }

    fun scanAndConnect(connectionData: ConnectionData?, onError: (String?) -> Unit, onSuccess: () -> Unit) {
        if (connectionData == null) {
            onError("No connection data")
            return
        }
        setBluetoothState(BluetoothState.Connected)
        onSuccess()
    }

    fun unlock(onError: (String?) -> Unit, onSuccess: () -> Unit) = command(onError, onSuccess) {
        locked = false
        immobilized = false
    }

    fun lock(disableImmobilizer: Boolean, onError: (String?) -> Unit, onSuccess: () -> Unit) = command(onError, onSuccess) {
        locked = true
        immobilized = !disableImmobilizer
    }

    fun disable(onError: (String?) -> Unit, onSuccess: () -> Unit) = command(onError, onSuccess) {
        immobilized = true
        state = BluetoothState.Disconnected
    }

    private fun command(onError: (String?) -> Unit, onSuccess: () -> Unit, change: () -> Unit) {
        val done = synchronized(this) {
            if (state is BluetoothState.Connected) {
                change()
                true
            } else {
                false
            }
        }
        if (done) onSuccess() else onError("Not connected to the CloudBoxx")
    }

    companion object {
        private var instance: TelsaLinSDK? = null

        @JvmStatic
        fun getInstance(context: Context): TelsaLinSDK = synchronized(this) {
            instance ?: TelsaLinSDK().also { instance = it }
        }

        /** A fresh box (tests start each case from a locked car out of reach). */
        fun reset() = synchronized(this) { instance = null }
    }
}
