package app.bluetooth.callbacks

import app.core.AnalyticsActionHandler
import app.events2.Event
import ble.BleError
import zb.f_2

/**
 * Reports the disconnect outcome to analytics. The success event carries complete, and the failure
 * event carries onError.
 */
class DisconnectHandler(
    private val bluetoothEventId: String,
    private val rentalId: String,
    private val complete: () -> Unit,
    private val onError: (BleError) -> Unit
) : f_2<Boolean> {
    override fun accept(success: Boolean) {
        if (success) {
            AnalyticsActionHandler.handleActionResult(
                Event.Action("Disconnected to device", onComplete = complete),
                KaasController.analyticsHandler
            )
        } else {
            // The failure has no error code, only the event and rental ids.
            AnalyticsActionHandler.handleActionResult(
                Event.Failure(
                    message = "Error disconnecting from car",
                    errorCode = null,
                    bluetoothEventId = bluetoothEventId,
                    rentalId = rentalId,
                    onError = onError
                ), KaasController.analyticsHandler
            )
        }
    }
}
