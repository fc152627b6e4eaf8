/*
 * A process-wide broadcast receiver that tracks whether Bluetooth is on and tells
 * BluetoothStateListeners when the adapter reaches the on or off state. It updates only while
 * registered for ACTION_STATE_CHANGED.
 */
package com.lordedex.hardwaresdk.core.ble

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import timber.log.Timber
import app.analytics3.BluetoothStateListeners

internal object BluetoothStateReceiver : BroadcastReceiver() {

    /**
     * Seeded from the default adapter when the object is first used, and false when the device has
     * no Bluetooth adapter.
     */
    var bluetoothEnabled: Boolean = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false

    override fun onReceive(context: Context, intent: Intent?) {
        if (intent?.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
            // The ERROR fallback matches no branch, so a missing extra changes nothing.
            val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
            when (state) {
                BluetoothAdapter.STATE_OFF -> {
                    Timber.d("BluetoothAdapter.STATE_OFF")
                    bluetoothEnabled = false
                    BluetoothStateListeners.notifyListeners(bluetoothEnabled)
                }
                BluetoothAdapter.STATE_TURNING_OFF -> Timber.d("BluetoothAdapter.STATE_TURNING_OFF")
                BluetoothAdapter.STATE_ON -> {
                    Timber.d("BluetoothAdapter.STATE_ON")
                    bluetoothEnabled = true
                    BluetoothStateListeners.notifyListeners(bluetoothEnabled)
                }
                BluetoothAdapter.STATE_TURNING_ON -> Timber.d("BluetoothAdapter.STATE_TURNING_ON")
            }
        }
    }
}
