/*
 * Gson model of a reported vehicle incident that keeps coordinates and timestamps as raw JSON
 * strings. The nested rental is internal and is reached from outside the module only through
 * getRentalId.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleIncidentResponse(
    @Expose
    @SerializedName("id") val id: String,
    @Expose
    @SerializedName("occurred_during_rental") val occurredDuringRental: Boolean = false,
    @Expose
    @SerializedName("description") val description: String?,
    @Expose
    @SerializedName("user_reported_geolocation") val userReportedGeolocation: String?,
    @Expose
    @SerializedName("lat") val lat: String?,
    @Expose
    @SerializedName("lng") val lng: String?,
    @Expose
    @SerializedName("user_reported_date_time") val userReportedDateTime: String?,
    @Expose
    @SerializedName("app_reported_date_time") val appReportedDateTime: String?,
    @Expose
    @SerializedName("rental") internal val rental: Rental?
) {
  /**
   * Returns null when the response carried no rental object, and otherwise that rental's id.
   */
  fun getRentalId(): Long? {
    return rental?.id
  }

}
