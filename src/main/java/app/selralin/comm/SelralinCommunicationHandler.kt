/*
 * Coordinates a keyless client's connection and its operations for one stored rental. A request
 * enters through handleRentalRequest, which either completes at once, connects first and waits, or
 * calls executeOperation to send the operations and wait for their result. The flows,
 * operationState, connectRequested and vehicleLockState are shared with the jobs launched at
 * construction and with the observer jobs launched per request. Each wait is capped at 15 seconds,
 * and on expiry the action gets a timeout error and an analytics event. Client errors are turned
 * into hardware exceptions by throwOperationError.
 */
package app.selralin.comm

import ble.BleError
import app.device.EventSender
import app.exceptions.HardwareException
import app.exceptions.HardwareTimeoutException
import hardwareerrors.EngineRunningLockError
import app.hardware.errors.HardwareError
import app.imaging.ConnectionReporter
import app.states.State2
import hardware.VendorInfo
import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference
import com.selralin.keyless.Error
import com.selralin.keyless.KeylessClient
import com.selralin.keyless.Operation
import com.selralin.keyless.statusdataerror.OperationErrorType
import com.selralin.keyless.statusdataerror.StatusDataError
import keyless.KeylessAction
import keyless.KeylessState
import keyless.KeylessStorage
import keyless.OperationStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout
import timber.log.Timber

/**
 * Responsible for coordinating connection and operations to Selralin remote devices.
 */
class SelralinCommunicationHandler(
    val keylessClient: KeylessClient,
    internal val selralinSharedPreference: KeylessStorage,
    internal val analyticsHandler: EventSender
) {
    /**
     * The SupervisorJob keeps one failing child coroutine from cancelling the scope or its other
     * children, so the long-running jobs outlive a failed request.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    /**
     * Connected here means an operation is in flight; disconnect then leaves the client connected.
     */
    internal var operationState: KeylessState = KeylessState.Idle

    /**
     * Every collector sees each connection state; the last one is replayed to a collector that
     * starts later, so a connection made before the observer started is not missed.
     */
    internal val connectionStateFlow = MutableSharedFlow<State2>(replay = 1)

    /** The current operation state; an observer starting later sees the current value first. */
    internal val operationStateFlow = MutableStateFlow<KeylessState>(KeylessState.Idle)

    /**
     * Called with false by disconnect, before the client itself is disconnected.
     */
    var onConnectionChanged: ((Boolean) -> Unit)? = null

    companion object {
        /**
         * The activity on screen, registered by MainActivity for the keyless client's Bluetooth
         * prompts; held weakly so it is not kept after it is destroyed.
         */
        @Volatile
        var activity: WeakReference<FragmentActivity>? = null
            private set

        /**
         * Replaces any earlier registration, so only the latest activity is referenced.
         */
        fun register(activity: FragmentActivity) {
            this.activity = WeakReference(activity)
        }
    }

    /**
     * Cleared by disconnect.
     */
    internal var connectRequested = false

    internal val vehicleLockState = MutableStateFlow<OperationStatus>(OperationStatus.Idle)

    init {
        // Restores the checked-out status from storage, so a repeated checkout request completes
        // without being sent again.
        if (selralinSharedPreference.isCheckedOut) {
            vehicleLockState.value = OperationStatus.CheckedOut
        }
        // The three jobs run independently on the Default dispatcher, and launch order does not
        // fix the order in which they start.
        scope.launch {
            CheckInStateJob.run(this@SelralinCommunicationHandler)
        }
        scope.launch {
            ConnectionStatusJob.run(this@SelralinCommunicationHandler)
        }
        scope.launch {
            OperationStateJob.run(this@SelralinCommunicationHandler)
        }
    }

    /**
     * Returns Nothing, so it never returns normally and a caller can use it where a value is
     * expected.
     */
    internal fun handleError(action: KeylessAction, error: Error?): Nothing {
        throwOperationError(action, error)
    }

    internal fun sendBleFeedback(action: KeylessAction) {
        // Runs on the IO dispatcher without blocking the caller, and any exception is only logged,
        // so failed feedback does not affect the operation's outcome.
        scope.launch(Dispatchers.IO) {
            try {
                Timber.d("Sending feedback on success")
                action.execute()
            } catch (ex: Exception) {
                Timber.d("Faced error sending feedback")
            }
        }
    }

    private fun throwOperationError(action: KeylessAction, error: Error?): Nothing {
        // The branches are checked in order. A non-status error, including null, gives a generic
        // exception. An empty list also does. Ignition inhibit anywhere in the list wins over the
        // first entry; for a list of [other, IGNITION_INHIBIT] the result is
        // EngineRunningLockError. Otherwise the first entry's code and value are used.
        when {
            // After this branch, error is smart-cast to StatusDataError for the branches below.
            // For null, the message passed on is null.
            error !is StatusDataError -> throw HardwareException.create(
                action.lockAction,
                action.hardwareFailure, error?.toString(), VendorInfo.SELRALIN
            )
            error.errorList.isEmpty() -> throw HardwareException.create(
                action.lockAction,
                action.hardwareFailure, error.toString(), VendorInfo.SELRALIN
            )
            error.errorList.map { it.operationType }
                .contains(OperationErrorType.IGNITION_INHIBIT) -> throw EngineRunningLockError(
                error.message
                    ?: "Attempt to lock vehicle was made while engine is running", VendorInfo.SELRALIN
            )
            else -> {
                val firstError = error.errorList.first()
                throw HardwareException.createWithCode(
                    action.lockAction, action.hardwareFailure, firstError.message,
                    VendorInfo.SELRALIN, firstError.code, firstError.value
                )
            }
        }
    }

    fun connect() {
        try {
            // Does nothing when the client is already connected. Exceptions from reporting or
            // connecting are only logged, never rethrown.
            if (!keylessClient.isConnected()) {
                // Without a stored token, nothing is reported or connected, and only a log line is
                // written.
                selralinSharedPreference.keylessToken?.let { token ->
                    ConnectionReporter.report(
                        State2.Loading.INSTANCE,
                        analyticsHandler,
                        selralinSharedPreference.keylessToken.orEmpty(),
                        selralinSharedPreference.rentalId.orEmpty(),
                        selralinSharedPreference.vehicleId
                    )
                    keylessClient.connect(token)
                    Timber.i("Calling connect")
                } ?: Timber.i("Invalid keylessToken")
            }
        } catch (ex: Exception) {
            Timber.e(ex)
        }

    }

    fun disconnect(clearCachedSynthesis: Boolean) {
        Timber.i("should call disconnect isConnected = %s", keylessClient.isConnected())
        // The client is not disconnected while an operation is in flight or when it is not
        // connected. The stored rental data below is cleared in every case.
        if (operationState !is KeylessState.Connected && keylessClient.isConnected()) {
            Timber.i("Calling disconnect")
            connectRequested = false
            onConnectionChanged?.invoke(false)
            keylessClient.disconnect()
            val connectionState = State2.Done.INSTANCE
            // The Done state is published from a coroutine, so disconnect may return before
            // observers see it.
            scope.launch {
                UpdateConnectionStateJob(this@SelralinCommunicationHandler, connectionState).run()
            }
        }
        selralinSharedPreference.keylessToken = null
        selralinSharedPreference.rentalId = null
        selralinSharedPreference.vehicleId = 0L
        if (clearCachedSynthesis) {
            selralinSharedPreference.cachedSynthesis = null
        }
        // Resetting to Idle means a later checkout request is sent again instead of completing as
        // already checked out.
        vehicleLockState.value = OperationStatus.Idle
    }

    fun executeOperation(action: KeylessAction, rentalId: String, timeout: Long) {
        selralinSharedPreference.keylessToken?.let { token ->
            Timber.i("Calling carShareClient $action")
            // Set before the observer starts, so it does not take the previous operation's end state
            // for this one's.
            operationStateFlow.value = KeylessState.Connected
            scope.launch {
                try {
                    // This cap is fixed at 15 seconds whatever the timeout argument is. That
                    // argument is only handed to the observer job.
                    withTimeout(15_000L) {
                        // coroutineScope makes withTimeout wait for the children that observe
                        // launches, so the timeout cancels them as well.
                        coroutineScope {
                            OperationStateObserverJob(
                                timeout,
                                this@SelralinCommunicationHandler,
                                action,
                                rentalId
                            ).observe(this)

                        }
                    }
                } catch (ex: TimeoutCancellationException) {
                    Timber.d("Invoke fallback $action")
                    val failedState = KeylessState.Failed()
                    // The failed state is published from a separate coroutine on the handler's
                    // scope, so the cancel at the end of this block does not cancel it.
                    scope.launch {
                        UpdateOperationStateJob(
                            this@SelralinCommunicationHandler,
                            failedState
                        ).run()
                    }

                    val originalException = BleError(
                        HardwareException.create(
                            action.lockAction, HardwareError.HARDWARE_OPERATION_TIMEOUT,
                            vendor = VendorInfo.SELRALIN
                        ),
                        null
                    )
                    action.sendOperationEvent(
                        vehicleId = timeout,
                        analyticsHandler = analyticsHandler,
                        bleError = originalException,
                        bluetoothEventId = selralinSharedPreference.keylessToken.orEmpty(),
                        rentalId = rentalId
                    )
                    action.onComplete(
                        bleError = originalException
                    )
                    // Cancels the request's own coroutine after the caller has been notified.
                    this.cancel()
                }
            }
            Timber.i("Calling execute $action")
            Timber.i("Calling execute for operations %s", action.operations)
            // execute is called right after the observer is launched, not after it starts
            // collecting.
            keylessClient.execute(action.operations, token)
        } ?: run {
            Timber.i("Carshare token not found")
            action.onComplete(BleError(HardwareException(action.hardwareFailure)))
        }
    }

    internal fun handleRentalRequest(action: KeylessAction, rentalId: String, timeout: Long) {
        // While an operation is in flight (the state now, not operationState, which its collector
        // updates a moment later) the request is not sent; it completes with the action's hardware
        // failure, so its caller hears back (and may fall back) instead of waiting forever.
        if (operationStateFlow.value is KeylessState.Connected) {
            action.onComplete(BleError(HardwareException(action.hardwareFailure)))
        } else when {
            // This shortcut applies only when the action includes CHECK_OUT and the stored status
            // is CheckedOut. For example, [CHECK_OUT] while Idle is sent normally.
            action.operations.contains(Operation.CHECK_OUT) && vehicleLockState.value == OperationStatus.CheckedOut -> {
                Timber.i("Already checked out")
                // complete empty since we are already checked out
                action.onComplete(null)
            }
            else -> {
                Timber.i("Not checked out or doesn't contain checkout")
                if (!keylessClient.isConnected()) {
                    Timber.i("Call connect for $action")
                    // Waits up to 15 seconds for the connection observer, which is given the
                    // action so it can run it once connected. connect() is called only after this
                    // coroutine is launched.
                    scope.launch {
                        try {
                            withTimeout(15_000L) {
                                coroutineScope {
                                    ConnectionObserverJob(
                                        timeout,
                                        this@SelralinCommunicationHandler,
                                        action,
                                        rentalId
                                    ).launchCollect(this)
                                }
                            }
                        } catch (ex: TimeoutCancellationException) {
                            Timber.d("Invoke  fallback")
                            // Unlike the operation timeout in executeOperation, this path
                            // publishes no failed operation state. It only reports the timeout and
                            // completes the action.
                            val originalException = BleError(
                                HardwareTimeoutException(
                                    "${action.lockAction.name} " +
                                            "Attempt to establish connection to hardware timed-out",
                                    vendor = VendorInfo.SELRALIN
                                ),
                                null
                            )
                            action.sendOperationEvent(
                                vehicleId = timeout,
                                analyticsHandler = analyticsHandler,
                                bleError = originalException,
                                bluetoothEventId = selralinSharedPreference.keylessToken.orEmpty(),
                                rentalId = rentalId
                            )
                            action.onComplete(originalException)
                            // Cancels this request's coroutine after the failure has been
                            // delivered to the caller.
                            this.cancel()
                        }
                    }
                    connect()
                } else {
                    Timber.i("Already connected call keyless operations")
                    // When a connection already exists, the operations are sent directly through
                    // the same path that the connection observer would use.
                    executeOperation(action, rentalId, timeout)
                }
            }
        }
    }
}
