/*
 * Holds the customer, service, vehicle, vehicle type and rental length that Gson serializes into a
 * multi-day rental request body.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * The reservation mode defaults to ANDROID_APP and is private, so a caller can pass it but not
 * read it back, while Gson still writes it.
 */
data class MultiDayRentalRequest(
        @Expose @SerializedName("customer_id") val customerId: Long,
        @Expose @SerializedName("rental_hours") val rentalHours: Double,
        @Expose @SerializedName("service_id") val serviceId: Long,
        @Expose @SerializedName("vehicle_id") val vehicleId: Long,
        @Expose @SerializedName("vehicle_type_id") val vehicleTypeId: String,
        @Expose @SerializedName("reservation_mode") private val reservationMode: String = "ANDROID_APP"
)
