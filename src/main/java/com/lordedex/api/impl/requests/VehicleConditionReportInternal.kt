/*
 * Mirrors VehicleConditionReport field for field under the same JSON keys, but carries the user
 * reported date time as a String rather than a Date. VehicleConditionReport builds this class, and
 * is built from it, by passing the fields in constructor order. Adding, removing or reordering a
 * parameter here therefore needs the same change there.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleConditionReportInternal(
        @Expose
        @SerializedName("rental_id")
        internal val rentalId: Long = 0,
        @Expose
        @SerializedName("app_reported_date_time")
        internal val appReportedDateTime: String? = null,
        @Expose
        @SerializedName("description")
        val description: String?,
        @Expose
        @SerializedName("lat")
        internal val lat: Double? = null,
        @Expose
        @SerializedName("lng")
        internal val lng: Double? = null,
        @Expose
        @SerializedName("occurred_during_rental")
        val occurredDuringRental: Boolean,
        @Expose
        @SerializedName("user_reported_date_time")
        val userReportedDateTime: String?,
        @Expose
        @SerializedName("user_reported_geolocation")
        val userReportedGeolocation: String?,
        @Expose
        @SerializedName("vehicle_conditions")
        val vehicleConditions: List<VehicleConditionRequest>?
)
