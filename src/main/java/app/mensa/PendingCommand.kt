package app.mensa

import ble.BleError
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A lock or unlock sent to the Mensa key, waiting for the key's answer; BleResponseObserver calls
 * one of the two callbacks once and then it counts as completed.
 */
class PendingCommand(val onSuccess: () -> Unit, val onError: (BleError) -> Unit) {
    val invoked = AtomicBoolean(false)
    val isDisabled = false
    val completed: Boolean get() = invoked.get()
}
