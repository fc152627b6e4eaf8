package com.lordedex.api.impl.responses

import com.lordedex.api.impl.responses.businesstobusiness.ApprovalStatus
import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2
import java.util.ArrayList
import java.util.Date

/**
 * Only id, startStation and endStation have no default, so a direct constructor call must always
 * pass all three, even if the stations are null. Every other field defaults to null, so a field
 * the caller leaves out stays null rather than taking an empty or zero value. Data class equality
 * and hashCode span every constructor property, nested lists and Dates included. Two instances
 * that differ only in, say, payments are therefore unequal. Property names follow the annotation
 * strings except costCenterName, which pairs with "cost_center_free_text". Code that looks fields
 * up by string must use that key.
 */
data class RentalDetail(
	@a_2 val id: Long,
    @a_2 @c_2("created_at") internal val createdAt: Date? = null,
    @a_2 @c_2("validity") internal val validity: Long? = null,
    @a_2 @c_2("valid_until") internal val validUntil: Date? = null,
    @a_2 @c_2("start_date_time") val startDateTime: Date? = null,
    @a_2 @c_2("end_date_time") val endDateTime: Date? = null,
    @a_2 @c_2("cancelled_at") internal val cancelledAt: Date? = null,
    @a_2 @c_2("cancellation_reason") internal val cancellationReason: String? = null,
    @a_2 @c_2("expired_at") internal val expiredAt: Date? = null,
    @a_2 @c_2("booked_at") internal val bookedAt: Date? = null,
    @a_2 @c_2("reservation_code") internal val reservationCode: String? = null,
    @a_2 @c_2("mileage_start") internal val mileageStart: Long? = null,
    @a_2 @c_2("mileage_end") internal val mileageEnd: Long? = null,
    @a_2 @c_2("was_scheduled") internal val wasScheduled: Boolean? = null,
    @a_2 @c_2("is_late_return") internal val isLateReturn: Boolean? = null,
    @a_2 @c_2("is_late_cancellation") internal val isLateCancellation: Boolean? = null,
    @a_2 @c_2("customer") internal val customer: Customer? = null,
    @a_2 @c_2("customer_id") internal val customerId: Long? = null,
    @a_2 @c_2("vehicle") val vehicle: Vehicle? = null,
    @a_2 @c_2("vehicle_id") internal val vehicleId: Long? = null,
    @a_2 @c_2("start_location") val startLocation: LocationPlus? = null,
    @a_2 @c_2("start_location_id") internal val startLocationId: Long? = null,
    @a_2 @c_2("end_location") internal val endLocation: LocationPlus? = null,
    @a_2 @c_2("end_location_id") internal val endLocationId: Long? = null,
    @a_2 @c_2("in_car_navigation_location_id") internal val inCarNavigationLocationId: Long? = null,
    @a_2 @c_2("payment_id") internal val paymentId: Long? = null,
    @a_2 @c_2("old_payment_id") internal val oldPaymentId: Long? = null,
    @a_2 @c_2("service_id") internal val serviceId: Long? = null,
    @a_2 @c_2("scheduled_rental_request_id") internal val scheduledRentalRequestId: Long? = null,
    @a_2 @c_2("ticket_id") internal val ticketId: Long? = null,
    @a_2 @c_2("payments") val payments: List<PaymentDetail>? = null,
    @a_2 @c_2("service_name") internal val serviceName: String? = null,
    @a_2 @c_2("parked_time") internal val parkedTime: Double? = null,
    @a_2 @c_2("in_progress") internal val inProgress: Boolean? = null,
    @a_2 @c_2("has_rental_data") internal val hasRentalData: Boolean? = null,
    @a_2 @c_2("cancellation_initiated_at") internal val cancellationInitiatedAt: Date? = null,
    @a_2 @c_2("parking_fee") internal val parkingFee: Double? = null,
    @a_2 @c_2("fuel_percent_start") internal val fuelPercentStart: Double? = null,
    @a_2 @c_2("fuel_percent_end") internal val fuelPercentEnd: Double? = null,
    @a_2 @c_2("fuel_liter_start") internal val fuelLiterStart: Double? = null,
    @a_2 @c_2("fuel_liter_end") internal val fuelLiterEnd: Double? = null,
    @a_2 @c_2("cleanness") internal val cleanness: String? = null,
    @a_2 @c_2("reservation_mode") internal val reservationMode: Int? = null,
    @a_2 @c_2("reservation_mode_code") internal val reservationModeCode: String? = null,
    @a_2 @c_2("damage_screen_shown") internal val damageScreenShown: Boolean? = null,
	@a_2 @c_2("comment") internal val comment: String? = null,
	@a_2 @c_2("charge_id") internal val chargeId: String? = null,
	@a_2 @c_2("rating") val rating: Rating? = null,
	@a_2 @c_2("payment_status") internal val paymentStatus: String? = null,
	@a_2 @c_2("total_to_charge_display") val totalToChargeDisplay: String? = null,
	@a_2 @c_2("payment_display") val paymentDisplay: List<Rental.PaymentDisplay>? = null,
	@a_2 @c_2("drive_duration") internal val driveDuration: Float? = null,
	@a_2 @c_2("mileage_driven") internal val mileageDriven: Float? = null,
	@a_2 @c_2("reservation_start_date_time") internal val reservationStartDateTime: Date? = null,
	@a_2 @c_2("reservation_end_date_time") internal val reservationEndDateTime: Date? = null,
	@a_2 @c_2("status") val status: String? = null,
	@a_2 @c_2("resource_uri") internal val resourceUri: String? = null,
	@a_2 @c_2("start_station") val startStation: Station?,
	@a_2 @c_2("end_station") val endStation: Station?,
    @a_2 @c_2("approval_status") val approvalStatus: ApprovalStatus? = null,
    @a_2 @c_2("cost_center_id") val costCenterId: Long? = null,
    @a_2 @c_2("cost_center_free_text") val costCenterName: String? = null,
    @a_2 @c_2("pricing") val pricing: RentalPricing? = null,
    @a_2 @c_2("fare_amount") val fareAmount: Price? = null,
    @a_2 @c_2("charge_amount") val chargeAmount: Price? = null
) {

	// Unlike the other optional fields, reasons defaults to an empty list rather than null, so a
	// Rating built without reasons can be iterated without a null check. rentalId holds only a
	// Long, not a nested rental. comment here is separate from RentalDetail.comment.
	data class Rating(
		@a_2 val id: Long,
		@a_2 @c_2("rental") internal val rentalId: Long? = null,
		@a_2 @c_2("reasons") internal val reasons: List<String> = ArrayList(),
		@a_2 @c_2("score") val score: Float? = null,
		@a_2 @c_2("comment") internal val comment: String? = null
	)
}
