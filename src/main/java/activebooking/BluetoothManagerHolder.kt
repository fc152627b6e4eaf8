/*
 * Looks up the system BluetoothManager once from the given Context; the cast throws if the service
 * is unavailable.
 */
package activebooking

import android.bluetooth.BluetoothManager
import android.content.Context

class BluetoothManagerHolder(context: Context) {
    val bluetoothManager: BluetoothManager =
        context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
}
