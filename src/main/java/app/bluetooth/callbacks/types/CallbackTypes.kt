package app.bluetooth.callbacks.types

import ble.BleError

/** The KAAS controller's callback types, which its signatures name after the callbacks passed in. */
typealias Completion = () -> Unit

typealias Failure = (BleError) -> Unit

typealias TokenReceiver = (String) -> Unit
