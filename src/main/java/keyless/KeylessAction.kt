/*
 * Models the three keyless vehicle commands as a sealed hierarchy whose subclasses differ only in
 * type, each carrying a suspend block to run, an error callback and a success fallback. The shared
 * properties map each type to the keyless operations it requests, the door movement and the
 * hardware error used on failure. The analytics helpers pick the matching start, success or error
 * event. Callers run execute() and report the outcome through onComplete.
 */
package keyless

import app.analytics3.BleAnalyticsEvent
import app.analytics3.BleAnalyticsEvent.LockErrorEvent
import app.analytics3.BleAnalyticsEvent.LockEvent
import app.analytics3.BleAnalyticsEvent.LockStartEvent
import app.analytics3.BleAnalyticsEvent.UnlockErrorEvent
import app.analytics3.BleAnalyticsEvent.UnlockEvent
import app.analytics3.BleAnalyticsEvent.UnlockStartEvent
import app.device.EventSender
import com.selralin.keyless.Operation
import ble.BleError
import app.hardware.errors.HardwareError
import operations.DoorOperation

sealed class KeylessAction {

    /**
     * Runs the stored block with this action as its receiver, so the block can call onComplete or
     * the analytics helpers on it.
     */
    abstract suspend fun execute()
    /**
     * Overrides inherit the null default, so onComplete() with no argument means success.
     */
    abstract fun onComplete(bleError: BleError? = null)

    class Unlock(
        private val callback: (BleError) -> Unit,
        private val fallback: () -> Unit,
        private val block: suspend KeylessAction.() -> Unit
    ) : KeylessAction() {
        override fun onComplete(bleError: BleError?) {
            // A non-null error goes only to callback; otherwise fallback runs, so exactly one of
            // the two fires per call.
            if (bleError != null) callback(bleError) else fallback()
        }

        override suspend fun execute() {
            block()
        }
    }

    class Lock(
        private val callback: (BleError) -> Unit,
        private val fallback: () -> Unit,
        private val block: suspend KeylessAction.() -> Unit
    ): KeylessAction() {
        override fun onComplete(bleError: BleError?) {
            if (bleError != null) callback(bleError) else fallback()
        }

        override suspend fun execute() {
            block()
        }
    }

    class CheckOut(
        private val callback: (BleError) -> Unit,
        private val fallback: () -> Unit,
        private val block: suspend KeylessAction.() -> Unit
    ) : KeylessAction() {
        override fun onComplete(bleError: BleError?) {
            if (bleError != null) callback(bleError) else fallback()
        }

        override suspend fun execute() {
            block()
        }
    }

    /**
     * Each when is exhaustive over the sealed subclasses, so adding a subclass fails to compile
     * until every mapping handles it. CheckOut locks and inhibits ignition but, unlike the other
     * two, does not request CHECK_IN.
     */
    val operations: Set<Operation> get() =
        when (this) {
            is Unlock -> setOf(Operation.CHECK_IN, Operation.UNLOCK_ALL, Operation.IGNITION_ENABLE)
            is Lock -> setOf(Operation.CHECK_IN, Operation.LOCK, Operation.IGNITION_INHIBIT)
            is CheckOut -> setOf(Operation.LOCK, Operation.IGNITION_INHIBIT, Operation.CHECK_OUT)
        }

    /**
     * CheckOut shares the lock movement with Lock; only Unlock opens the doors.
     */
    val lockAction: DoorOperation get() =
        when (this) {
            is Lock -> DoorOperation.LOCK
            is CheckOut -> DoorOperation.LOCK
            is Unlock -> DoorOperation.UNLOCK
        }

    /**
     * Lock and CheckOut both report HARDWARE_LOCK_FAILURE, so the error alone does not tell them
     * apart.
     */
    val hardwareFailure: HardwareError get() =
        when (this) {
            is Unlock -> HardwareError.HARDWARE_UNLOCK_FAILURE
            is Lock -> HardwareError.HARDWARE_LOCK_FAILURE
            is CheckOut -> HardwareError.HARDWARE_LOCK_FAILURE
        }

    /**
     * Tracks the operation's error event.
     */
    fun sendOperationEvent(
        vehicleId: Long,
        analyticsHandler: EventSender,
        bleError: BleError,
        bluetoothEventId: String,
        rentalId: String
    ) {
        // Lock and CheckOut share LockErrorEvent, so a check-out failure is recorded as a lock
        // failure.
        val eventId: BleAnalyticsEvent = when (this) {
            is Unlock -> {
                UnlockErrorEvent(
                    vehicleId = vehicleId,
                    bluetoothEventId = bluetoothEventId,
                    rentalId = rentalId,
                    bluetoothError = bleError
                )
            }

            is Lock,
            is CheckOut -> {
                LockErrorEvent(
                    vehicleId = vehicleId,
                    bluetoothEventId = bluetoothEventId,
                    rentalId = rentalId,
                    bluetoothError = bleError
                )
            }
        }

        eventId.track(analyticsHandler)
    }

    fun sendAnalytics(
        analyticsHandler: EventSender,
        bluetoothEventId: String,
        rentalId: String,
        vehicleId: Long,
        inProgress: Boolean = false
    ) {
        // inProgress defaults to false, so a plain call records the finished event; pass true to
        // record the start event instead.
        val eventId: BleAnalyticsEvent = when (this) {
            is Unlock -> {
                if (inProgress)
                    UnlockStartEvent(
                        vehicleId = vehicleId,
                        bluetoothEventId = bluetoothEventId,
                        rentalId = rentalId
                    )
                else
                    UnlockEvent(
                        vehicleId = vehicleId,
                        bluetoothEventId = bluetoothEventId,
                        rentalId = rentalId
                    )
            }

            is Lock,
            is CheckOut -> {
                if (inProgress)
                    LockStartEvent(
                        vehicleId = vehicleId,
                        bluetoothEventId = bluetoothEventId,
                        rentalId = rentalId
                    )
                else
                    LockEvent(
                        vehicleId = vehicleId,
                        bluetoothEventId = bluetoothEventId,
                        rentalId = rentalId
                    )
            }
        }
        eventId.track(analyticsHandler)
    }
}
