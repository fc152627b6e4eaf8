package com.lordedex.api.impl.requests

import t7.a_2
import t7.c_2

/**
 * Not a data class, so two instances compare by reference.
 */
class UpdateDoorStatusRequest(
    @a_2
    @c_2("door_status")
    val doorStatus: String
)
