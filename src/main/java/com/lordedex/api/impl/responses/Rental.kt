/*
 * Models a rental record that Gson fills from snake_case JSON, and derives status checks from its
 * raw fields. Reservation and cancellation codes arrive as strings and are mapped to enums without
 * regard to case. The booked, reserved and active checks combine those codes with timestamps and
 * the in-progress flag. The vehicle arrives as an untyped JsonElement and is only turned into a
 * Vehicle on first access through the vehicle property, which the vehicle-status checks and
 * isActive read.
 */
package com.lordedex.api.impl.responses

import com.lordedex.api.impl.utils.GsonUtil
import java.util.Date
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Being a data class, equals, hashCode, toString and copy use only these constructor properties,
 * so the cached vehicle in the body is ignored by equality and is not carried into a copy.
 */
data class Rental(
    @Expose val id: Long,
    @Expose @SerializedName("booked_at") val bookedAt: String?,
    @Expose @SerializedName("booked_at_display") internal val bookedAtDisplay: String?,
    @Expose @SerializedName("cancellation_initiated_at") internal val cancellationInitiatedAt: String?,
    @Expose @SerializedName("cancellation_reason") private val cancellationReasonVal: String?,
    @Expose @SerializedName("cancelled_at") private val cancelledAt: String?,
    @Expose @SerializedName("charge_id") internal val chargeId: String?,
    @Expose @SerializedName("cleanness") internal val cleanness: String?,
    @Expose @SerializedName("customer") internal val customer: Int?,
    @Expose @SerializedName("damage_screen_shown") internal val isDamageScreenShown: Boolean?,
    @Expose @SerializedName("end_datetime_display") internal val endDateTimeDisplay: String?,
    @Expose @SerializedName("end_datetime") private val endDatetime: String?,
    @Expose @SerializedName("event_id") internal val eventId: String?,
    @Expose @SerializedName("expired_at") internal val expiredAt: String?,
    @Expose @SerializedName("fuel_liter_end") internal val fuelLiterEnd: Any?,
    @Expose @SerializedName("fuel_liter_start") internal val fuelLiterStart: Any?,
    @Expose @SerializedName("fuel_percent_end") internal val fuelPercentEnd: Any?,
    @Expose @SerializedName("fuel_percent_start") internal val fuelPercentStart: Any?,
    @Expose @SerializedName("has_rental_data") internal val isHasRentalData: Boolean?,
    @Expose @SerializedName("idle_time") internal val idleTime: Double?,
    @Expose @SerializedName("in_progress") private val isInProgressVal: Boolean?,
    @Expose @SerializedName("mileage_driven") internal val mileageDriven: String?,
    @Expose @SerializedName("mileage_end") internal val mileageEnd: String?,
    @Expose @SerializedName("mileage_start") internal val mileageStart: String?,
    @Expose @SerializedName("parked_times") internal val parkedTimes: Any?,
    @Expose @SerializedName("parking_fee") internal val parkingFee: Any?,
    @Expose @SerializedName("parking_fee_accepted") internal val parkingFeeAccepted: Any?,
    @Expose @SerializedName("rating") internal val rating: Any?,
    @Expose @SerializedName("reservation_code") private val reservationCodeVal: String?,
    @Expose @SerializedName("row_created_at") internal val rowCreatedAt: String?,
    @Expose @SerializedName("service_id") val serviceId: Long?,
    @Expose @SerializedName("service_name") val serviceName: String?,
    @Expose @SerializedName("scheduled_rental_request_id") val scheduledRentalRequestId: Long?,
    @Expose @SerializedName("start_datetime") val startDatetime: String?,
    @Expose @SerializedName("total_time_display") internal val totalTimeDisplay: String?,
    @Expose @SerializedName("total_to_charge_display") val totalToChargeDisplay: String?,
    @Expose @SerializedName("valid_until") val validUntil: Date?,
    @Expose @SerializedName("valid_until_display") internal val validUntilDisplay: String?,
    @Expose @SerializedName("ble_event_id") val bluetoothEventId: String?,
    @Expose @SerializedName("validity") internal val validity: Int?,
    @Expose @SerializedName("vehicle") internal var vehicleVal: JsonElement?,
    @Expose @SerializedName("ble_key") internal val bleKey: String?,
    @Expose @SerializedName("scheduled_rental_request") val scheduledRental: ScheduledRental?,
    @Expose @SerializedName("internal_scheduled_rental_request") internal var internalScheduledRental: ScheduledRental?,
    @Expose @SerializedName("is_business") val isBusiness: Boolean,
) {
    // Only ACK counts as a positive result in isBooked, isReserved and isActive; the NACK variants
    // make those checks fail unless another condition applies.
    enum class Status {
        ACK,
        NACK,
        NACKRESERVED,
        NACKBOOKED,
        NACKDEFECT
    }

    // The enum names differ from the camelCase wire strings, so getCancellationReason maps each
    // string explicitly rather than by name lookup.
    enum class CancellationReason {
        TIMEOUT,
        CUSTOMER,
        TECHNICAL,
        CALL_CENTER,
        MANUAL,
        REMOTE,
        NO_RESPONSE
    }

    // Each monetary value is kept as a string next to a matching display string, and every field
    // defaults to null so any subset may be present.
    data class PaymentDisplay(
        @Expose @SerializedName("amount") val amount: String? = null,
        @Expose @SerializedName("discount") val isDiscount: Boolean? = null,
        @Expose @SerializedName("display") val display: String? = null,
        @Expose @SerializedName("base_amount") val baseAmount: String? = null,
        @Expose @SerializedName("base_amount_display") val baseAmountDisplay: String? = null,
        @Expose @SerializedName("discount_amount") val discountAmount: String? = null,
        @Expose @SerializedName("discount_amount_display") val discountAmountDisplay: String?
        = null
    )

    // Set by the vehicle getter the first time vehicleVal parses as an object; declared outside
    // the constructor, so it is not part of the data-class members.
    private var vehicleResponse: Vehicle? = null

    //Formatted getters
    private fun getReservationCode(): Status? {
        if (reservationCodeVal == null) {
            return null
        }
        // The comparison ignores case, so "Ack" gives ACK; an unrecognised code gives null, the
        // same as a missing one, and isActive then treats it as active.
        return when {
            reservationCodeVal.equals("ack", true) -> Status.ACK
            reservationCodeVal.equals("nack", true) -> Status.NACK
            reservationCodeVal.equals("nackreserved", true) -> Status.NACKRESERVED
            reservationCodeVal.equals("nackbooked", true) -> Status.NACKBOOKED
            reservationCodeVal.equals("nackdefect", true) -> Status.NACKDEFECT
            else -> null
        }
    }

    fun getCancellationReason(): CancellationReason? {
        if (cancellationReasonVal == null) {
            return null
        }
        return when {
            // For example "BYCUSTOMER" gives CUSTOMER, while a value such as "customer" matches
            // nothing and gives null.
            cancellationReasonVal.equals("reservationTimeout", true) -> CancellationReason.TIMEOUT
            cancellationReasonVal.equals("byCustomer", true) -> CancellationReason.CUSTOMER
            cancellationReasonVal.equals("technicalError", true) -> CancellationReason.TECHNICAL
            cancellationReasonVal.equals("byCallCenter", true) -> CancellationReason.CALL_CENTER
            cancellationReasonVal.equals("manual", true) -> CancellationReason.MANUAL
            cancellationReasonVal.equals("remote", true) -> CancellationReason.REMOTE
            cancellationReasonVal.equals("noResponse", true) -> CancellationReason.NO_RESPONSE
            else -> null
        }
    }

    // Only the presence of cancelled_at matters here, not the reason or when cancellation began.
    val isCancelled: Boolean get() = cancelledAt != null

    val isCompleted: Boolean get() = endDatetime != null

    // A missing in_progress flag counts as not in progress.
    fun isInProgress(): Boolean = isInProgressVal == true

    // isBooked and isReserved both need an in-progress ACK and split only on booked_at, so at most
    // one of them is true.
    val isBooked: Boolean get() = isInProgress() && bookedAt != null &&
            getReservationCode() == Status.ACK

    val isReserved: Boolean get() = isInProgress() && bookedAt == null &&
            getReservationCode() == Status.ACK

    fun isScheduledRental(): Boolean = scheduledRentalRequestId != null

    // Multi-day means the nested scheduled request object is present while its id field is absent.
    fun isMultiDayRental(): Boolean = scheduledRental != null && scheduledRentalRequestId == null

    // Reading vehicle may parse the JSON; if there is no vehicle or no status, the nullable equals
    // compares null with a non-null string and returns false.
    fun isVehicleStatusBookedParked() = vehicle?.vehicleStatus.equals("booked_parked", true)

    fun isVehicleStatusBooked() = vehicle?.vehicleStatus.equals("booked", true)

    fun isVehicleStatusReserved() = vehicle?.vehicleStatus.equals("reserved", true)

    // Checks run in order and return on the first match, so a pending cancellation (initiated but
    // not finished) is active whatever the code. Otherwise the result is false only for a NACK
    // variant, e.g. "nackdefect" with no cancellation_initiated_at.
    fun isActive(): Boolean {
        if (cancellationInitiatedAt != null && cancelledAt == null) {
            return true
        }
        // This comparison is case-sensitive, unlike isVehicleStatusBookedParked.
        if (getReservationCode() == Status.ACK && vehicle?.vehicleStatus == "booked_parked") {
            return true
        }
        if (getReservationCode() == Status.ACK && bookedAt != null) {
            return true
        }
        if (getReservationCode() == Status.ACK || getReservationCode() == null) {
            return true
        }
        return false
    }

    // Parses the raw vehicle JSON once and caches the result
    val vehicle: Vehicle? get() {
        // Returns the cached vehicle without parsing again once a parse has happened.
        vehicleResponse?.also { return it }

        // Null, primitives and arrays are not parsed; they give null and nothing is cached, so the
        // check repeats on each access.
        val isObject = vehicleVal is JsonObject

        if (isObject) {
            vehicleResponse = GsonUtil.GSON.fromJson(vehicleVal, Vehicle::class.java)
            return vehicleResponse
        }
        return null
    }
}
