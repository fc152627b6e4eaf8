/*
 * Reports any Throwable it receives as an Event.Failure through KaasController's analytics
 * handler. The failure carries the throwable, a fixed message, the virtual-key-select
 * HardwareError, and the event and rental ids, with onError as its onReport.
 */
package app.bluetooth.callbacks

import app.core.AnalyticsActionHandler
import app.events2.Event
import ble.BleError
import app.hardware.errors.HardwareError
import io.reactivex.functions.Consumer

class VirtualKeyErrorHandler(
    private val bluetoothEventId: String,
    private val rentalId: String,
    private val onError: (BleError) -> Unit
) : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        AnalyticsActionHandler.handleActionResult(
            Event.Failure(
                throwable,
                "Error getting virtual keys",
                HardwareError.CONTINENTAL_ACCM_VIRTUAL_KEY_SELECT_ERROR,
                bluetoothEventId,
                rentalId,
                onReport = onError
            ),
            KaasController.analyticsHandler
        )
    }
}
