package telsalin

import app.analytics3.BleAnalyticsEvent
import events.EventDispatcher
import events.EventPayloads
import kotlinx.coroutines.launch

/**
 * A handler that is invoked when the unlock vehicle action is responded to with a success.
 * This sets off an asynchronous coroutine of [SendTelematicsCoroutine]
 * and dispatches a [BleAnalyticsEvent.UnlockEvent] event.
 *
 * @param provider The [InversTelsaLinHardwareProvider] instance.
 * @param timestamp The timestamp to be used for logging purposes.
 * @param onSuccess Optional callback to invoke when this action is completed successfully.
 */
internal class UnlockSuccessHandler(
    private val provider: InversTelsaLinHardwareProvider,
    private val timestamp: Long,
    private val onSuccess: OnSuccess
): () -> Unit {
    /**
     * The timestamp is the one given at construction, not the time the success arrived.
     */
    override fun invoke() {
        provider.run {
            // Send the telematics in the background
            scope.launch(SendContext(), block = SendTelematicsCoroutine(provider))
            // launch returns at once, so this event is dispatched without waiting for the
            // telematics send. A failing send cannot turn this into a failure.
            EventDispatcher.dispatch(
                payload = EventPayloads.Success(
                    description = "Vehicle unlock success",
                    event = BleAnalyticsEvent.UnlockEvent(
                        timestamp = timestamp,
                        authenticationDataManager = authStore.getIdentifier(),
                        sessionId = sessionIdentifier
                    ),
                    callback = onSuccess
                ),
                handler = analyticsHandler
            )
        }
    }
}
