// Stand-in for the CloudBoxx SDK's BLE link state (com.lordedex.cloudboxxsdkandroid, not served).
package com.lordedex.cloudboxxsdkandroid.data.bluetooth

sealed class BluetoothState {
    object Connected : BluetoothState()
    object Disconnected : BluetoothState()
}
