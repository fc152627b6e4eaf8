/*
 * Holds the full record of one rental as Gson reads it from JSON. Every property carries @Expose,
 * so Gson keeps it even when Gson is built to skip fields that lack that annotation, and
 * @SerializedName ties each property to its snake_case key. The record nests other response types,
 * such as customer, vehicle, locations, stations, payments, pricing, prices and approval status,
 * instead of flattening them. Several of these also appear as plain id fields next to the nested
 * object, for example vehicle and vehicle_id. The nested Rating type holds the score given to the
 * rental, and neither type has methods beyond those Kotlin generates for data classes.
 */
package com.lordedex.api.impl.responses

import com.lordedex.api.impl.responses.businesstobusiness.ApprovalStatus
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import java.util.ArrayList
import java.util.Date

/**
 * Every property is a val, so an instance cannot change once built, and any change goes through
 * copy. Only id, startStation and endStation lack defaults, so Kotlin callers must pass those
 * three, though the two stations may be passed as null; every other property defaults to null.
 * Properties marked internal are reachable only inside this module, while the rest, such as
 * status, vehicle, payments, rating, pricing and the price fields, are open to other modules. The
 * generated equals and hashCode compare all constructor properties, including nested lists and
 * objects. The JSON key cost_center_free_text fills costCenterName.
 */
data class RentalDetail(
	@Expose val id: Long,
    @Expose @SerializedName("created_at") internal val createdAt: Date? = null,
    @Expose @SerializedName("validity") internal val validity: Long? = null,
    @Expose @SerializedName("valid_until") internal val validUntil: Date? = null,
    @Expose @SerializedName("start_date_time") val startDateTime: Date? = null,
    @Expose @SerializedName("end_date_time") val endDateTime: Date? = null,
    @Expose @SerializedName("cancelled_at") internal val cancelledAt: Date? = null,
    @Expose @SerializedName("cancellation_reason") internal val cancellationReason: String? = null,
    @Expose @SerializedName("expired_at") internal val expiredAt: Date? = null,
    @Expose @SerializedName("booked_at") internal val bookedAt: Date? = null,
    @Expose @SerializedName("reservation_code") internal val reservationCode: String? = null,
    @Expose @SerializedName("mileage_start") internal val mileageStart: Long? = null,
    @Expose @SerializedName("mileage_end") internal val mileageEnd: Long? = null,
    @Expose @SerializedName("was_scheduled") internal val wasScheduled: Boolean? = null,
    @Expose @SerializedName("is_late_return") internal val isLateReturn: Boolean? = null,
    @Expose @SerializedName("is_late_cancellation") internal val isLateCancellation: Boolean? = null,
    @Expose @SerializedName("customer") internal val customer: Customer? = null,
    @Expose @SerializedName("customer_id") internal val customerId: Long? = null,
    @Expose @SerializedName("vehicle") val vehicle: Vehicle? = null,
    @Expose @SerializedName("vehicle_id") internal val vehicleId: Long? = null,
    @Expose @SerializedName("start_location") val startLocation: LocationPlus? = null,
    @Expose @SerializedName("start_location_id") internal val startLocationId: Long? = null,
    @Expose @SerializedName("end_location") internal val endLocation: LocationPlus? = null,
    @Expose @SerializedName("end_location_id") internal val endLocationId: Long? = null,
    @Expose @SerializedName("in_car_navigation_location_id") internal val inCarNavigationLocationId: Long? = null,
    @Expose @SerializedName("payment_id") internal val paymentId: Long? = null,
    @Expose @SerializedName("old_payment_id") internal val oldPaymentId: Long? = null,
    @Expose @SerializedName("service_id") internal val serviceId: Long? = null,
    @Expose @SerializedName("scheduled_rental_request_id") internal val scheduledRentalRequestId: Long? = null,
    @Expose @SerializedName("ticket_id") internal val ticketId: Long? = null,
    @Expose @SerializedName("payments") val payments: List<PaymentDetail>? = null,
    @Expose @SerializedName("service_name") internal val serviceName: String? = null,
    @Expose @SerializedName("parked_time") internal val parkedTime: Double? = null,
    @Expose @SerializedName("in_progress") internal val inProgress: Boolean? = null,
    @Expose @SerializedName("has_rental_data") internal val hasRentalData: Boolean? = null,
    @Expose @SerializedName("cancellation_initiated_at") internal val cancellationInitiatedAt: Date? = null,
    @Expose @SerializedName("parking_fee") internal val parkingFee: Double? = null,
    @Expose @SerializedName("fuel_percent_start") internal val fuelPercentStart: Double? = null,
    @Expose @SerializedName("fuel_percent_end") internal val fuelPercentEnd: Double? = null,
    @Expose @SerializedName("fuel_liter_start") internal val fuelLiterStart: Double? = null,
    @Expose @SerializedName("fuel_liter_end") internal val fuelLiterEnd: Double? = null,
    @Expose @SerializedName("cleanness") internal val cleanness: String? = null,
    @Expose @SerializedName("reservation_mode") internal val reservationMode: Int? = null,
    @Expose @SerializedName("reservation_mode_code") internal val reservationModeCode: String? = null,
    @Expose @SerializedName("damage_screen_shown") internal val damageScreenShown: Boolean? = null,
	@Expose @SerializedName("comment") internal val comment: String? = null,
	@Expose @SerializedName("charge_id") internal val chargeId: String? = null,
	@Expose @SerializedName("rating") val rating: Rating? = null,
	@Expose @SerializedName("payment_status") internal val paymentStatus: String? = null,
	@Expose @SerializedName("total_to_charge_display") val totalToChargeDisplay: String? = null,
	@Expose @SerializedName("payment_display") val paymentDisplay: List<Rental.PaymentDisplay>? = null,
	@Expose @SerializedName("drive_duration") internal val driveDuration: Float? = null,
	@Expose @SerializedName("mileage_driven") internal val mileageDriven: Float? = null,
	@Expose @SerializedName("reservation_start_date_time") internal val reservationStartDateTime: Date? = null,
	@Expose @SerializedName("reservation_end_date_time") internal val reservationEndDateTime: Date? = null,
	@Expose @SerializedName("status") val status: String? = null,
	@Expose @SerializedName("resource_uri") internal val resourceUri: String? = null,
	@Expose @SerializedName("start_station") val startStation: Station?,
	@Expose @SerializedName("end_station") val endStation: Station?,
    @Expose @SerializedName("approval_status") val approvalStatus: ApprovalStatus? = null,
    @Expose @SerializedName("cost_center_id") val costCenterId: Long? = null,
    @Expose @SerializedName("cost_center_free_text") val costCenterName: String? = null,
    @Expose @SerializedName("pricing") val pricing: RentalPricing? = null,
    @Expose @SerializedName("fare_amount") val fareAmount: Price? = null,
    @Expose @SerializedName("charge_amount") val chargeAmount: Price? = null
) {

	// A nested data class whose id is required. The JSON key rental maps to rentalId as a Long,
	// not to a nested object. When built from Kotlin without that argument, reasons defaults to a
	// new empty ArrayList, while score and comment default to null. Only id and score are public;
	// rentalId, reasons and comment are internal to the module. Equality covers all five
	// properties, including the order of reasons.
	data class Rating(
		@Expose val id: Long,
		@Expose @SerializedName("rental") internal val rentalId: Long? = null,
		@Expose @SerializedName("reasons") internal val reasons: List<String> = ArrayList(),
		@Expose @SerializedName("score") val score: Float? = null,
		@Expose @SerializedName("comment") internal val comment: String? = null
	)
}
