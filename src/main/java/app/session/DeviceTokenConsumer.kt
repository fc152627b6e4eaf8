package app.session

import app.hardware.errors.HardwareError
import ble.BleError
import continentalmodel.ContinentalClientSession
import io.reactivex.functions.BiConsumer

/**
 * Takes the server's answer to a KAAS session request: its session token goes to onToken; a failed
 * request (or one without a token) goes to onError as a session creation error.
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
            onError(BleError(error ?: Exception("No session token"), HardwareError.CONTINENTAL_ACCM_SESSION_CREATION_ERROR.code))
        }
    }
}
