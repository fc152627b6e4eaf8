/*
 * Relays Bluetooth on/off changes from a state receiver to the update callback. When disposed, it
 * asks that receiver to drop this observable.
 */
package com.lordedex.api.ble

import com.lordedex.api.ble.receiver.BluetoothStateReceiver
import com.lordedex.api.interfaces.Error
import com.lordedex.api.interfaces.Observable

open class BluetoothObservable internal constructor(
    private val receiver: BluetoothStateReceiver,
    private val catch: (Error) -> Unit,
    private val update: (Boolean) -> Unit

) : Observable {

    fun onStatusChange(isOn: Boolean) {
        update(isOn)
    }

    override fun dispose() {
        receiver.removeObservable(this)
    }
}
