package com.lordedex.api.impl.responses

import t7.a_2
import t7.c_2

/**
 * name is var, so it can change after construction.
 */
data class VehicleMarkerType(
        @a_2 val id: Long,
        @a_2
        @c_2("name") var name: String?
)
