/*
 * Collects the handler's operation state flow for one keyless action and turns each state into
 * analytics, callbacks and a new vehicle lock state. Connected sends an in-progress analytics
 * event and keeps collecting. Idle sends analytics and BLE feedback, completes the action with no
 * error, sets vehicleLockState and cancels the scope. Failed goes to the handler's handleError,
 * and every other state is ignored.
 */
package app.selralin.comm

import ble.BleError
import com.selralin.keyless.Operation
import keyless.KeylessAction
import keyless.KeylessState
import keyless.OperationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

// STATE INSIDE JOB FOR λ REQUEST MANAGEMENT
class OperationStateObserverJob(
    private val timestamp: Long,
    private val handler: SelralinCommunicationHandler,
    private val synthesis: KeylessAction,
    private val sessionId:String,
) {
    suspend fun observe(scope: CoroutineScope) {
        Timber.d("Launching operationState job")
        // Collection runs until one of the branches below cancels the scope, so a single job can
        // see several Connected states before its end.
        handler.operationStateFlow.collect(FlowCollector<KeylessState> { state ->
            when (state) {
                KeylessState.Idle -> {
                    Timber.d("Operation Success")
                    synthesis.sendAnalytics(
                        handler.analyticsHandler,
                        handler.selralinSharedPreference.keylessToken ?: "",
                        sessionId,
                        timestamp
                    )
                    handler.sendBleFeedback(synthesis)

                    synthesis.onComplete(null)
                    // An action whose operations include CHECK_OUT leaves the vehicle CheckedOut;
                    // any other successful action leaves it Available.
                    handler.vehicleLockState.value = if (synthesis.operations.contains(Operation.CHECK_OUT)) {
                        OperationStatus.CheckedOut


                    } else {
                        OperationStatus.Available
                    }
                    scope.cancel()
                }
                is KeylessState.Failed -> {
                    // Collection ends on failure only if handleError throws. The thrown exception
                    // is wrapped as a BleError, reported as an operation event and passed to
                    // onComplete before the scope is cancelled. If handleError returns normally,
                    // the job keeps collecting and waits for a later state.
                    try {
                        handler.handleError(synthesis, state.error)
                    } catch (exception: Exception) {
                        val error = BleError(exception)
                        synthesis.sendOperationEvent(
                            timestamp,
                            handler.analyticsHandler,
                            error,
                            handler.selralinSharedPreference.keylessToken ?: "",
                            sessionId
                        )
                        synthesis.onComplete(error)
                        Timber.d("Operation Failed")
                        scope.cancel()
                    }
                }
                KeylessState.Connected -> {
                    Timber.d("Operation in progress")
                    synthesis.sendAnalytics(
                        handler.analyticsHandler,
                        handler.selralinSharedPreference.keylessToken ?: "",
                        sessionId,
                        timestamp,
                        true
                    )
                }
                else -> {

                }
            }

        })
    }

}
