/*
 * Turns a Boolean disconnect result into an analytics event sent through AnalyticsActionHandler
 * with KaasController's analytics handler. A true result reports an Event.Action whose callback is
 * complete. A false result reports an Event.Failure tagged with the bluetooth event id, described
 * by the rental id, with onError as its onReport.
 */
package app.bluetooth.callbacks

import app.core.AnalyticsActionHandler
import app.events2.Event
import ble.BleError
import io.reactivex.functions.Consumer

class DisconnectHandler(
    private val bluetoothEventId: String,
    private val rentalId: String,
    private val complete: () -> Unit,
    private val onError: (BleError) -> Unit
) : Consumer<Boolean> {
    override fun accept(success: Boolean) {
        if (success) {
            AnalyticsActionHandler.handleActionResult(
                Event.Action("Disconnected to device", callback = complete),
                KaasController.analyticsHandler
            )
        } else {
            AnalyticsActionHandler.handleActionResult(
                Event.Failure(
                    errorMessage = "Error disconnecting from car",
                    context = null,
                    tag = bluetoothEventId,
                    description = rentalId,
                    onReport = onError
                ), KaasController.analyticsHandler
            )
        }
    }
}
