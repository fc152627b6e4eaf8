package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * name is var, so it can change after construction.
 */
data class VehicleMarkerType(
        @a_2 val id: Long,
        @a_2
        @c_2("name") var name: String?
)
