package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * rentalHours is a Double, so fractional hours are allowed. reservationMode is private and always
 * defaults to "ANDROID_APP".
 */
data class MultiDayRentalRequest(
        @a_2 @c_2("customer_id") val customerId: Long,
        @a_2 @c_2("rental_hours") val rentalHours: Double,
        @a_2 @c_2("service_id") val serviceId: Long,
        @a_2 @c_2("vehicle_id") val vehicleId: Long,
        @a_2 @c_2("vehicle_type_id") val vehicleTypeId: String,
        @a_2 @c_2("reservation_mode") private val reservationMode: String = "ANDROID_APP"
)
