/*
 * Holds the access PIN and QR code strings that Gson maps from access_pin and qr_code.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class FacilityAccess(
        @Expose @SerializedName("access_pin") val access_pin: String,
        @Expose @SerializedName("qr_code") val qr_code: String
)
