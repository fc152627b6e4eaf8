package com.lordedex.api.impl.responses

import android.os.Parcelable
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.lordedex.api.impl.responses.addon.AddOn
import com.lordedex.api.impl.responses.businesstobusiness.ApprovalStatus
import kotlinx.parcelize.Parcelize
import java.util.Date

/**
 * Represents a scheduled rental (reservation).
 */
@Parcelize
data class ScheduledRental(
    @SerializedName("id") @Expose val id: String,
    // The cancellation fee to the customer if attempting to cancel.
    @SerializedName("cancellation_fee") @Expose val cancellationFee: Price?,
    // The date and time when the reservation was cancelled.
    @SerializedName("cancelled_date_time") @Expose val cancelledDateTime: String?,
    // The customer display name of reserving customer.
    @SerializedName("customer_display_name") @Expose val customerDisplayName: String?,
    // The id of the hold payment.
    @SerializedName("hold_payment_id") @Expose val holdPaymentId: Long?,
    // The date and time after which late return fee is charged if customer does not return vehicle.
    @SerializedName("late_return_fee_cutoff") @Expose val lateReturnFeeCutoff: String?,
    @SerializedName("status") @Expose val status: String?,
    @SerializedName("vehicle") @Expose val vehicle: Vehicle?,
    @SerializedName("rental_id") @Expose val rentalId: Long?,

    // Use the "scheduled_end_date_time" key if it's available; otherwise use "end_date_time"
    @SerializedName(
        value = "scheduled_end_date_time",
        alternate = ["end_date_time"]
    )
    @Expose internal var _endsOnDate: Date,

    // Use the "scheduled_start_date_time" key if it's available; otherwise use "start_date_time"
    @SerializedName(
        value = "scheduled_start_date_time",
        alternate = ["start_date_time"]
    )
    @Expose val startsOnDate: Date,

    @SerializedName("vehicle_type") @Expose val vehicleType: VehicleType?,
    @SerializedName("price") @Expose val price: Price,
    @SerializedName("start_location") @Expose val startLocation: LocationPlus,
    @SerializedName("end_location") @Expose val endLocation: LocationPlus?,
    @SerializedName("start_station") @Expose val startStation: Station,
    @SerializedName("start_station_id") @Expose private val startStationIdInternal: String?,
    @SerializedName("end_station_id") @Expose private val endStationIdInternal: String?,
    @SerializedName("service_id") @Expose val serviceId: Long,
    @SerializedName("addons") @Expose val addons: List<AddOn>?,
    @SerializedName("is_addons_available") @Expose val isAddonsAvailable: Boolean? = false,
    @SerializedName("end_station") @Expose val endStation: Station?,
    @SerializedName("approval_status") @Expose val approvalStatus: ApprovalStatus? = null,
    @SerializedName("cost_center_id") @Expose val costCenterId: Long? = null,
    @SerializedName("cost_center_free_text") @Expose val costCenterName: String? = null
) : Parcelable {
    // Read-only view of _endsOnDate, which stays an internal var so code in this module can
    // reassign it while callers outside get no setter. The getter reads the backing field on every
    // call, so a later reassignment shows up here at once. This property lives in the class body,
    // not the constructor, so Parcelize writes only _endsOnDate to the parcel and this view needs
    // no extra field. Gson fills _endsOnDate from either "scheduled_end_date_time" or
    // "end_date_time".
    val endsOnDate: Date
        get() = _endsOnDate

    // Falls back to the id of the end station object when no explicit id was sent.
    val endStationId: String?
        get() = endStationIdInternal ?: endStation?.id

    // Falls back to the id of the start station object when no explicit id was sent.
    val startStationId: String?
        get() = startStationIdInternal ?: startStation.id
}
