package app.bluetooth.connection

import java.util.concurrent.CopyOnWriteArrayList

/** One party to tell when the network comes or goes. */
class BleConnectionListener(private val onConnectionChanged: (Boolean) -> Unit) {
    fun notify(connected: Boolean) = onConnectionChanged(connected)
}

/** The parties the default network callback tells about the network coming and going. */
object BleConnectionListeners {
    val listeners: MutableList<BleConnectionListener> = CopyOnWriteArrayList()

    fun notifyListeners(connected: Boolean) {
        listeners.forEach { it.notify(connected) }
    }
}
