/*
 * Deferred action that, when invoked, asks KaasController to enable the key for its session id,
 * passing the manager's cached device id, the manager's current session id, both callbacks and
 * true.
 */
package app.bluetooth.callbacks

import app.storage.bluetoothAccessDeviceId
import ble.BleError

class RefreshSessionAction(
    private val manager: ContinentalAccmProvider,
    private val sessionId: Long,
    private val onSuccess: (BleError) -> Unit,
    private val onFailure: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        KaasController.enableKey(
            sessionId,
            manager.cache.bluetoothAccessDeviceId,
            manager.sessionId,
            onFailure,
            onSuccess,
            true
        )
    }
}
