/*
 * When invoked, calls KaasController.enableKey with the timeout, the cached bluetooth access
 * device id and the owner's session id, passing onError before onResult and false last.
 */
package app.bluetooth.callbacks

import app.storage.bluetoothAccessDeviceId
import ble.BleError

class ReconnectRetry(
    private val owner: ContinentalAccmProvider,
    private val timeoutMillis: Long,
    private val onResult: ((BleError) -> Unit),
    private val onError: () -> Unit
) : () -> Unit {
    override fun invoke() {
        KaasController.enableKey(
            timeoutMillis,
            owner.cache.bluetoothAccessDeviceId,
            owner.sessionId,
            onError,
            onResult,
            false
        )
    }
}
