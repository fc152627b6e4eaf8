package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Coordinates and timestamps stay as raw strings; nothing here parses them.
 */
data class VehicleIncidentResponse(
    @a_2
    @c_2("id") val id: String,
    @a_2
    @c_2("occurred_during_rental") val occurredDuringRental: Boolean = false,
    @a_2
    @c_2("description") val description: String?,
    @a_2
    @c_2("user_reported_geolocation") val userReportedGeolocation: String?,
    @a_2
    @c_2("lat") val lat: String?,
    @a_2
    @c_2("lng") val lng: String?,
    @a_2
    @c_2("user_reported_date_time") val userReportedDateTime: String?,
    @a_2
    @c_2("app_reported_date_time") val appReportedDateTime: String?,
    @a_2
    @c_2("rental") internal val rental: Rental?
) {
  /**
   * Returns null when no rental is attached; callers see only the rental's id.
   */
  fun getRentalId(): Long? {
    return rental?.id
  }

}
