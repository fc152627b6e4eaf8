/*
 * Describes one geofence read from a JSON response with Gson: a location and radius, notification
 * content taken from the "content" key, and two nullable flags about showing it before reservation
 * and in booking.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Geofence(
    @Expose
    val id: Long,
    @Expose
    @SerializedName("content")
    val appNotificationInfos: List<AppNotificationInfo>?,
    @Expose
    @SerializedName("location")
    val location: LocationPlus?,
    @Expose
    @SerializedName("radius")
    val radius: Float?,
    @Expose
    @SerializedName("show_pre_reservation")
    val showPreReservation: Boolean?,
    @Expose
    @SerializedName("show_in_booking")
    val showInBooking: Boolean?
)
