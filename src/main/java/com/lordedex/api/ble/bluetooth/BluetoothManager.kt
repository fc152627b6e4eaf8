/*
 * Checks and turns on the device's default Bluetooth adapter. A missing adapter reads as disabled
 * in isBluetoothEnabled.
 */
package com.lordedex.api.ble.bluetooth

import android.bluetooth.BluetoothAdapter

object BluetoothManager {
    fun isBluetoothEnabled(): Boolean {
        val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        return adapter != null && adapter.isEnabled
    }

    /**
     * Return false if fails to enable Bluetooth.
     */
    fun enableBluetooth(): Boolean {
        val adapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        // enable is called only when the adapter is off, so an adapter that is already on returns
        // true without a call.
        return if (!isBluetoothEnabled() && adapter != null)
            adapter.enable()
        else
            true
    }
}
