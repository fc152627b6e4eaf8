package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Every field except id is nullable, so callers must handle any of them being null.
 */
data class Geofence(
    @a_2
    val id: Long,
    @a_2
    @c_2("content")
    val appNotificationInfos: List<AppNotificationInfo>?,
    @a_2
    @c_2("location")
    val location: LocationPlus?,
    @a_2
    @c_2("radius")
    val radius: Float?,
    @a_2
    @c_2("show_pre_reservation")
    val showPreReservation: Boolean?,
    @a_2
    @c_2("show_in_booking")
    val showInBooking: Boolean?
)
