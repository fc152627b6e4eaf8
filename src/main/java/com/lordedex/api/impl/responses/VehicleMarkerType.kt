/*
 * Gson model pairing a marker type's id with a mutable name.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VehicleMarkerType(
        @Expose val id: Long,
        @Expose
        @SerializedName("name") var name: String?
)
