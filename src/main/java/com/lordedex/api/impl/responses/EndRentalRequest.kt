/*
 * Gson request body that ends a rental, with an end timestamp string and an optional user location
 * that can be set after construction.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class EndRentalRequest(
    @Expose @SerializedName("end_datetime") val endDateTime: String,
    @Expose @SerializedName("user_location") var userLocation: UserLocation? = null
)
