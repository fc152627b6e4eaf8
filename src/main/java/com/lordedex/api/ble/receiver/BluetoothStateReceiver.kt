/*
 * Keeps the last known Bluetooth adapter on/off state and pushes it to every registered
 * BluetoothObservable whenever an adapter state-change broadcast arrives. Callers get the shared
 * receiver through instance, register callbacks with addObservable and unregister with
 * removeObservable. onReceive updates the enabled flag and then loops over the same set that those
 * calls change.
 */
package com.lordedex.api.ble.receiver

import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.lordedex.api.ble.BluetoothObservable
import com.lordedex.api.ble.bluetooth.BluetoothManager
import com.lordedex.api.interfaces.Error
import timber.log.Timber
class BluetoothStateReceiver(bluetoothManager: BluetoothManager) : BroadcastReceiver() {

    /**
     * Set once from the manager at construction; after that only STATE_OFF and STATE_ON broadcasts
     * change it.
     */
    private var enabled = bluetoothManager.isBluetoothEnabled()
    private val bluetoothObserver = HashSet<BluetoothObservable>()

    fun addObservable(`catch`: ((Error) -> Unit), update: ((Boolean) -> (Unit))): BluetoothObservable {
        val blObservable = BluetoothObservable(this, `catch`, update)
        bluetoothObserver.add(blObservable)
        return blObservable
    }

    override fun onReceive(context: Context, intent: Intent?) {
        val action: String = intent?.action ?: return

        if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
            // ERROR is returned when the extra is missing; it matches no branch, so the flag keeps
            // its old value.
            when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                BluetoothAdapter.STATE_OFF -> {
                    Timber.d("BluetoothAdapter.STATE_OFF")
                    enabled = false
                }
                BluetoothAdapter.STATE_TURNING_OFF -> Timber.d("BluetoothAdapter.STATE_TURNING_OFF")
                BluetoothAdapter.STATE_ON -> {
                    Timber.d("BluetoothAdapter.STATE_ON")
                    enabled = true
                }
                BluetoothAdapter.STATE_TURNING_ON -> Timber.d("BluetoothAdapter.STATE_TURNING_ON")
            }
            // Runs for every state-change broadcast, including the transitional ones, so observers
            // can get the same value twice in a row: TURNING_OFF sends true, then OFF sends false.
            bluetoothObserver.forEach { it.onStatusChange(enabled) }
        }
    }

    fun removeObservable(observable: BluetoothObservable) {
        bluetoothObserver.remove(observable)
    }

    // Thread-safe lazily created shared instance
    companion object {
        private var bluetoothStateReceiver: BluetoothStateReceiver? = null

        var instance: BluetoothStateReceiver
            get() = synchronized(this) {
                bluetoothStateReceiver ?: BluetoothStateReceiver(BluetoothManager).also { bluetoothStateReceiver = it }
            }
            internal set(value) {
                bluetoothStateReceiver = value
            }
    }
}
