/*
 * Turns Bluetooth Low Energy activity into named analytics events with attribute stores and hands
 * them to an EventSender. Each subclass of the sealed class carries only the data its event needs.
 * track picks an event name and an attribute builder for the concrete subclass, then sends both.
 * The companion builders start from a success base or a failure base and then add the Bluetooth
 * event id, rental id, vehicle id or vendor details, so every event carries a result attribute.
 * Success and failure variants of one action often share a name and differ only in that result
 * value.
 */
package app.analytics3

import ble.BleError
import app.device.EventSender
import app.exceptions.HardwareException
import app.store.AttributeStore
import hardware.VendorInfo

/**
 * Analytics events for Bluetooth Low Energy activity.
 */
sealed class BleAnalyticsEvent {

    /**
     * Builds the event in two steps, name then attributes, each from an exhaustive when over the
     * sealed subclasses. Because both whens are used as expressions, a new subclass fails to
     * compile until it has a branch in each. Nothing is sent if either step throws.
     */
    fun track(analyticsHandler: EventSender) {
        // Several success and failure pairs map to one name and are told apart by the result
        // attribute; for example, EnableKeyEvent and EnableKeyFailureEvent both become enable_key.
        // Other actions, such as lock and lock_error, get separate names, and those error events
        // still carry result failure.
        val eventName = when (this) {
            is EnableKeyEvent, is EnableKeyFailureEvent -> "enable_key"
            is ConnectedToCarEvent -> "connected_to_car"
            is ConnectedToCarErrorEvent -> "connected_to_car_error"
            is ConnectingToCarEvent -> "connecting_to_car"
            is DisconnectedFromCarEvent -> "disconnected_from_car"
            is ScanEvent, is ScanErrorEvent -> "scan"
            is LockEvent -> "lock"
            is LockStartEvent -> "lock_start"
            is LockErrorEvent -> "lock_error"
            is UnlockEvent -> "unlock"
            is UnlockStartEvent -> "unlock_start"
            is UnlockErrorEvent -> "unlock_error"
            is EndKeyEvent, is EndKeyErrorEvent -> "end_key"
            is SwitchToKeyEvent, is SwitchToKeyErrorEvent -> "switch_to_key"
            is SyncDataEvent, is SyncDataErrorEvent -> "sync_data"
            is OpenSessionEvent, is OpenSessionErrorEvent -> "open_session"
            is CloseSessionEvent -> "close_session"
            is CloseSessionErrorEvent -> "close_session_error"
            is AuthorizeDeviceEvent, is AuthorizeDeviceErrorEvent -> "authorize_device"
            is DeauthorizeDeviceEvent, is DeauthorizeDeviceErrorEvent -> "deauthorize_device"
            is SetBleKeyEvent, is SetBleKeyErrorEvent -> "set_ble_key"
            is RemoveBleKeyEvent -> "remove_ble_key"
            is EndRentalAndLockKeyEvent, is EndRentalAndLockKeyErrorEvent -> "end_rental_and_lock_key"
            is RegisterDeviceIdEvent, is RegisterDeviceIdErrorEvent -> "register_device_id"
            is StartTripEvent -> "start_trip"
            is StartTripErrorEvent -> "start_trip_error"
        }
        // Picks the builder by what the subclass holds. Vehicle events go through the vehicle
        // builders, and events with an event id and rental id go through bluetoothParams or
        // rentalFailureParams. Session and authorization events get a bare success or failure
        // store. Field-less events, SwitchToKeyErrorEvent and EndRentalAndLockKeyErrorEvent pass
        // nulls, so they send only the result key.
        val attributes = when (this) {
            is EnableKeyEvent -> bluetoothParams(bluetoothEventId, rentalId, null)
            is EnableKeyFailureEvent -> rentalFailureParams(this, bluetoothEventId, failure, rentalId)
            is ConnectedToCarEvent -> vehicleParams(vehicleId, bluetoothEventId, rentalId)
            is ConnectedToCarErrorEvent -> rentalFailureParams(this, bluetoothEventId, failure, rentalId)
            is StartTripEvent -> bluetoothParams(bluetoothEventId, rentalId, null)
            is StartTripErrorEvent -> rentalFailureParams(this, bluetoothEventId, failure, rentalId)
            is ConnectingToCarEvent -> vehicleParams(vehicleId, bluetoothEventId, rentalId)
            is DisconnectedFromCarEvent -> vehicleParams(vehicleId, bluetoothEventId, rentalId)
            is ScanEvent -> bluetoothParams(null, null, null)
            is ScanErrorEvent -> rentalFailureParams(this, bluetoothEventId, failure, rentalId)
            is LockEvent -> vehicleParams(vehicleId, bluetoothEventId, rentalId)
            is LockStartEvent -> vehicleParams(vehicleId, bluetoothEventId, rentalId)
            is LockErrorEvent -> vehicleFailureParams(this, vehicleId, bluetoothEventId, bluetoothError, rentalId)
            is UnlockEvent -> vehicleParams(vehicleId, bluetoothEventId, rentalId)
            is UnlockStartEvent -> vehicleParams(vehicleId, bluetoothEventId, rentalId)
            is UnlockErrorEvent -> vehicleFailureParams(
                this,
                vehicleId,
                bluetoothEventId,
                bluetoothError,
                rentalId
            )
            is EndKeyEvent -> bluetoothParams(null, null, null)
            is EndKeyErrorEvent -> rentalFailureParams(this, bluetoothEventId, failure, rentalId)
            is SwitchToKeyEvent -> bluetoothParams(null, null, null)
            is SwitchToKeyErrorEvent -> rentalFailureParams(this, null, null, null)
            is SyncDataEvent -> bluetoothParams(null, null, null)
            is SyncDataErrorEvent -> rentalFailureParams(this, bluetoothEventId, failure, rentalId)
            is OpenSessionEvent -> newSuccessParams()
            is OpenSessionErrorEvent -> failureParams(this, failure)
            is CloseSessionEvent -> newSuccessParams()
            is CloseSessionErrorEvent -> failureParams(this, failure)
            is AuthorizeDeviceEvent -> newSuccessParams()
            is AuthorizeDeviceErrorEvent -> failureParams(this, failure)
            is DeauthorizeDeviceEvent -> newSuccessParams()
            is DeauthorizeDeviceErrorEvent -> failureParams(this, failure)
            is SetBleKeyEvent -> bluetoothParams(null, null, null)
            is SetBleKeyErrorEvent -> rentalFailureParams(this, bluetoothEventId, failure, rentalId)
            is RemoveBleKeyEvent -> bluetoothParams(null, null, null)
            is EndRentalAndLockKeyEvent -> bluetoothParams(null, null, null)
            is EndRentalAndLockKeyErrorEvent -> rentalFailureParams(this, null, null, null)
            is RegisterDeviceIdEvent -> bluetoothParams(bluetoothEventId, rentalId, null)
            is RegisterDeviceIdErrorEvent -> rentalFailureParams(this, bluetoothEventId, failure, rentalId)
        }
        // Sends once per call; nothing here records that the event went out, so calling track
        // twice on one event sends it twice.
        analyticsHandler.send(eventName, attributes.values)
    }

    companion object {
        /**
         * Base store for every success path: a fresh AttributeStore with result set to success,
         * which the other success builders extend.
         */
        fun newSuccessParams() = AttributeStore().apply {
            putValue("result", "success")
        }

        /**
         * Adds each optional value only when it is present: a null event id, a null or blank
         * rental id, or a null vendor leaves its key out.
         */
        fun bluetoothParams(
            bluetoothEventId: String?,
            rentalId: String?,
            vendor: VendorInfo?
        ): AttributeStore = newSuccessParams().apply {
            // Only the last 10 characters of a long event id are sent
            if (bluetoothEventId != null && bluetoothEventId.length > 10) {
                // For a 14-character id, substring(4) keeps the characters at indexes 4 to 13,
                // which are the last 10. An id of 10 characters or fewer is sent whole by the next
                // branch.
                putValue(
                    "ble_event_id",
                    bluetoothEventId.substring(bluetoothEventId.length - 10)
                )
            } else if (bluetoothEventId != null) {
                putValue("ble_event_id", bluetoothEventId)
            }
            // isNullOrBlank also drops ids made only of whitespace, so a rental id of spaces is
            // not sent.
            if (!rentalId.isNullOrBlank()) {
                putValue("rental_id", rentalId)
            }
            // The vendor is sent as its toString text, while failureParams sends the hardware
            // cause's vendor name.
            vendor?.let { putValue("vendor", vendor.toString()) }
        }

        /**
         * Non-null counterpart of bluetoothParams for events tied to a vehicle. The Bluetooth
         * event id is always put, trimmed to its last 10 characters when longer, while rental id
         * and vehicle id are conditional.
         */
        fun vehicleParams(
            vehicleId: Long,
            bluetoothEventId: String,
            rentalId: String
        ): AttributeStore = newSuccessParams().apply {
            if (bluetoothEventId.length > 10) {
                putValue(
                    "ble_event_id",
                    bluetoothEventId.substring(bluetoothEventId.length - 10)
                )
            } else {
                putValue("ble_event_id", bluetoothEventId)
            }
            if (!rentalId.isBlank()) {
                putValue("rental_id", rentalId)
            }
            // A vehicle id of zero or below is treated as absent. For example, 0 sends no
            // vehicle_id, while 42 sends 42.
            if (vehicleId > 0) {
                putValue("vehicle_id", vehicleId)
            }
        }

        /**
         * Builds the failure base from a fresh store rather than from newSuccessParams, so result
         * is failure. A null error yields only the result key.
         */
        fun failureParams(event: BleAnalyticsEvent, error: BleError?): AttributeStore =
            AttributeStore().apply {
                putValue("result", "failure")
                // The error's own message takes priority. The throwable's message is used only
                // when that is null, and if both are null, no error_message key is added.
                val errorMessage = error?.message ?: error?.throwable?.message
                errorMessage?.let { putValue("error_message", errorMessage) }
                error?.code?.let { putValue("error_code", it) }

                // Vendor keys are added only when the cause is a HardwareException; other causes add
                // nothing beyond message and code.
                val cause = error?.cause
                if (cause is HardwareException) {
                    // This runs after the generic error_code put, so for a HardwareException cause
                    // the vendor's code replaces the code from the error itself.
                    putValue("error_code", cause.errorInfo.code)
                    cause.vendor?.let { putValue("vendor", it.name) }
                    cause.vendorErrorCode?.let { putValue("vendor_error_code", it) }
                    cause.additionalVendorErrorCode?.let {
                        putValue(
                            "additional_vendor_error_code",
                            it
                        )
                    }
                }
            }

        /**
         * Failure counterpart of bluetoothParams. It runs after failureParams, so the error keys
         * are already present before the ids are added, and it takes no vendor argument.
         */
        fun rentalFailureParams(
            event: BleAnalyticsEvent,
            bluetoothEventId: String?,
            error: BleError?,
            rentalId: String?
        ): AttributeStore = failureParams(event, error).apply {
            // An id of exactly 10 characters takes the else branch and is sent unchanged, the same
            // rule as the success builders.
            if (bluetoothEventId != null && bluetoothEventId.length > 10) {
                putValue(
                    "ble_event_id",
                    bluetoothEventId.substring(bluetoothEventId.length - 10)
                )
            } else if (bluetoothEventId != null) {
                putValue("ble_event_id", bluetoothEventId)
            }
            if (!rentalId.isNullOrBlank()) {
                putValue("rental_id", rentalId)
            }
        }

        /**
         * Failure counterpart of vehicleParams with non-null inputs, so ble_event_id is always
         * added. rental_id still needs a non-blank value, and vehicle_id still needs a positive
         * one.
         */
        fun vehicleFailureParams(
            event: BleAnalyticsEvent,
            vehicleId: Long,
            bluetoothEventId: String,
            error: BleError,
            rentalId: String
        ): AttributeStore = failureParams(event, error).apply {
            if (bluetoothEventId.length > 10) {
                putValue(
                    "ble_event_id",
                    bluetoothEventId.substring(bluetoothEventId.length - 10)
                )
            } else {
                putValue("ble_event_id", bluetoothEventId)
            }
            if (!rentalId.isBlank()) {
                putValue("rental_id", rentalId)
            }
            if (vehicleId > 0) {
                putValue("vehicle_id", vehicleId)
            }
        }
    }

    /**
     * Both fields go through bluetoothParams, so the event id is trimmed to 10 characters and a
     * blank rental id is dropped.
     */
    class EnableKeyEvent(val bluetoothEventId: String, val rentalId: String) : BleAnalyticsEvent()
    /**
     * The event id may be null here, and then rentalFailureParams omits ble_event_id. A null
     * failure leaves just result failure plus the ids.
     */
    class EnableKeyFailureEvent(
        val bluetoothEventId: String?,
        val rentalId: String,
        val failure: BleError?
    ) : BleAnalyticsEvent()

    /**
     * vehicleId feeds the vehicle_id key only when it is positive; the event id is always sent.
     */
    class ConnectedToCarEvent(val vehicleId: Long, val bluetoothEventId: String, val rentalId: String) :
        BleAnalyticsEvent()

    class ConnectedToCarErrorEvent(
        val bluetoothEventId: String,
        val rentalId: String,
        val failure: BleError?
    ) : BleAnalyticsEvent()

    class StartTripEvent(val bluetoothEventId: String, val rentalId: String) : BleAnalyticsEvent()
    class StartTripErrorEvent(
        val bluetoothEventId: String,
        val rentalId: String,
        val failure: BleError?
    ) : BleAnalyticsEvent()

    class ConnectingToCarEvent(val vehicleId: Long, val bluetoothEventId: String, val rentalId: String) :
        BleAnalyticsEvent()

    class DisconnectedFromCarEvent(
        val vehicleId: Long,
        val bluetoothEventId: String,
        val rentalId: String
    ) :
        BleAnalyticsEvent()

    /**
     * ScanEvent carries no data, so track sends scan with only result success. ScanErrorEvent
     * shares the scan name and sends result failure with its ids.
     */
    class ScanEvent : BleAnalyticsEvent()
    class ScanErrorEvent(
        val bluetoothEventId: String,
        val rentalId: String,
        val failure: BleError?
    ) : BleAnalyticsEvent()

    class LockEvent(val vehicleId: Long, val bluetoothEventId: String, val rentalId: String) :
        BleAnalyticsEvent()

    class LockStartEvent(val vehicleId: Long, val bluetoothEventId: String, val rentalId: String) :
        BleAnalyticsEvent()

    /**
     * Unlike most error events, the error here is non-null. It goes to vehicleFailureParams, which
     * adds the vehicle id alongside the error keys.
     */
    class LockErrorEvent(
        val vehicleId: Long,
        val bluetoothEventId: String,
        val rentalId: String,
        val bluetoothError: BleError
    ) :
        BleAnalyticsEvent()

    class UnlockEvent(val vehicleId: Long, val bluetoothEventId: String, val rentalId: String) :
        BleAnalyticsEvent()

    class UnlockStartEvent(val vehicleId: Long, val bluetoothEventId: String, val rentalId: String) :
        BleAnalyticsEvent()

    /**
     * Mirrors LockErrorEvent under the unlock_error name: a non-null error plus vehicle, event and
     * rental ids.
     */
    class UnlockErrorEvent(
        val vehicleId: Long,
        val bluetoothEventId: String,
        val rentalId: String,
        val bluetoothError: BleError
    ) :
        BleAnalyticsEvent()

    /**
     * Neither class holds fields, so both events carry only their result; the error variant passes
     * all nulls to rentalFailureParams.
     */
    class EndRentalAndLockKeyEvent : BleAnalyticsEvent()
    class EndRentalAndLockKeyErrorEvent : BleAnalyticsEvent()
    class EndKeyEvent : BleAnalyticsEvent()
    class EndKeyErrorEvent(
        val bluetoothEventId: String,
        val rentalId: String,
        val failure: BleError?
    ) : BleAnalyticsEvent()

    /**
     * Neither switch-to-key class holds fields, so switch_to_key carries only result success or
     * result failure.
     */
    class SwitchToKeyEvent : BleAnalyticsEvent()
    class SwitchToKeyErrorEvent : BleAnalyticsEvent()
    class SyncDataEvent : BleAnalyticsEvent()
    class SyncDataErrorEvent(
        val bluetoothEventId: String,
        val rentalId: String,
        val failure: BleError?
    ) : BleAnalyticsEvent()

    /**
     * Session and device authorization events use only newSuccessParams or failureParams, so no
     * ids are sent. A present failure supplies the message, the code and any hardware vendor keys.
     */
    class OpenSessionEvent : BleAnalyticsEvent()
    class OpenSessionErrorEvent(val failure: BleError?) : BleAnalyticsEvent()
    class CloseSessionEvent : BleAnalyticsEvent()
    class CloseSessionErrorEvent(val failure: BleError?) : BleAnalyticsEvent()
    class AuthorizeDeviceEvent : BleAnalyticsEvent()
    class AuthorizeDeviceErrorEvent(val failure: BleError?) : BleAnalyticsEvent()
    class DeauthorizeDeviceEvent : BleAnalyticsEvent()
    class DeauthorizeDeviceErrorEvent(val failure: BleError?) : BleAnalyticsEvent()
    class SetBleKeyEvent : BleAnalyticsEvent()
    class SetBleKeyErrorEvent(
        val bluetoothEventId: String,
        val rentalId: String,
        val failure: BleError?
    ) : BleAnalyticsEvent()

    /**
     * RemoveBleKeyEvent has no error counterpart here and sends only result success.
     */
    class RemoveBleKeyEvent : BleAnalyticsEvent()
    class RegisterDeviceIdEvent(val bluetoothEventId: String, val rentalId: String) :
        BleAnalyticsEvent()

    /**
     * A new subclass added after this one must get a branch in both when expressions in track
     * before the code compiles.
     */
    class RegisterDeviceIdErrorEvent(
        val bluetoothEventId: String,
        val rentalId: String,
        val failure: BleError?
    ) : BleAnalyticsEvent()
}
