package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * userLocation is a var that defaults to null, so it can be attached after construction.
 */
data class EndRentalRequest(
    @a_2 @c_2("end_datetime") val endDateTime: String,
    @a_2 @c_2("user_location") var userLocation: UserLocation? = null
)
