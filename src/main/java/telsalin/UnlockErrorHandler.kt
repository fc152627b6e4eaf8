package telsalin

import ble.BleError
import errors.ErrorCodes
import events.EventDispatcher
import events.EventPayloads

/**
 * A handler that is invoked when the unlock vehicle action is responded to with an error ([bleError]).
 * Dispatches an [EventPayloads.Failure] event.
 *
 * @param provider The [InversTelsaLinHardwareProvider] instance.
 * @param timestamp The timestamp to be used for logging purposes.
 * @param onFailure Optional callback to invoke when this action is completed with an error.
 */
internal class UnlockErrorHandler(
    private val provider: InversTelsaLinHardwareProvider,
    private val timestamp: Long,
    private val onFailure: OnFailure
): (bleError: Error) -> Unit {
    /**
     * The timestamp is the one given at construction, not the time this error arrived.
     */
    override fun invoke(bleError: Error) {
        provider.run {
            // onFailure is not called here; it is passed in the payload to EventDispatcher along
            // with the wrapped error.
            EventDispatcher.dispatch(
                payload = EventPayloads.Failure(
                    error = BleError(bleError, null),
                    description = "Vehicle unlock error",
                    errorCode = ErrorCodes.INVERS_TELSALIN_UNLOCK_CAR_ERROR,
                    dataManager = authStore.getIdentifier(),
                    sessionId = sessionIdentifier,
                    timestamp = timestamp,
                    callback = onFailure
                ),
                handler = analyticsHandler
            )
        }
    }
}
