package app.session

import app.bluetooth.callbacks.KaasController
import app.core.handleActionResult
import app.hardware.errors.HardwareError
import app.events2.Event
import ble.BleError
import continentalmodel.ContinentalClientSession
import io.reactivex.functions.BiConsumer

/**
 * Takes the server's answer to a KAAS session request: its session token goes to onToken; a failed
 * request (or one without a token) is reported as a session creation error to onError.
 */
class DeviceTokenConsumer(
    private val onError: (BleError) -> Unit,
    private val onToken: (String) -> Unit
) : BiConsumer<ContinentalClientSession?, Throwable?> {
    override fun accept(session: ContinentalClientSession?, error: Throwable?) {
        val token = session?.sessionToken
        if (token != null) {
            onToken(token)
        } else {
            Event.Failure(error, "Error creating session", HardwareError.CONTINENTAL_ACCM_SESSION_CREATION_ERROR, null, null, null, onError)
                .handleActionResult(KaasController.analyticsHandler)
        }
    }
}
