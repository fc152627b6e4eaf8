package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Not a data class, so two instances compare by reference.
 */
class UpdateDoorStatusRequest(
    @a_2
    @c_2("door_status")
    val doorStatus: String
)
