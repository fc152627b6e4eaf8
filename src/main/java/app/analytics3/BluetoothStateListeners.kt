package app.analytics3

import java.util.concurrent.CopyOnWriteArrayList

/** One party to tell when Bluetooth is switched on or off. */
class BluetoothStateListener(private val onStateChanged: (Boolean) -> Unit) {
    fun notify(enabled: Boolean) = onStateChanged(enabled)
}

/** The Bluetooth state listeners the state receiver tells about every final on/off change. */
object BluetoothStateListeners {
    val listeners: MutableList<BluetoothStateListener> = CopyOnWriteArrayList()

    fun notifyListeners(enabled: Boolean) {
        listeners.forEach { it.notify(enabled) }
    }
}
