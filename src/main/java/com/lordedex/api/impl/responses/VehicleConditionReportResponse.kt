/*
 * Holds one vehicle condition report as Gson reads it from JSON, with its reported conditions kept
 * as a list of VehicleCondition entries.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleConditionReportResponse(
    @Expose @SerializedName(value = "rental", alternate = ["rental_id"]) internal val rentalId: Long = 0,
    @Expose @SerializedName("app_reported_date_time") internal val appReportedDateTime: String? = null,
    @Expose @SerializedName("description") val description: String?,
    @Expose @SerializedName("lat") internal val lat: Double? = null,
    @Expose @SerializedName("lng") internal val lng: Double? = null,
    @Expose @SerializedName("occurred_during_rental") val occurredDuringRental: Boolean,
    @Expose @SerializedName("user_reported_date_time") val userReportedDateTime: String?,
    @Expose @SerializedName("user_reported_geolocation") val userReportedGeolocation: String?,
    @Expose @SerializedName("vehicle_conditions") val vehicleConditions: List<VehicleCondition>?
)
