package com.lordedex.api.rainierotakeys.model

import t7.a_2
import t7.c_2

/**
 * Pairs a device token with the access device it belongs to.
 */
data class CalleBexToken(
    @c_2("accessDevice")
    @a_2
    val accessDevice: AccessDevice,

    @c_2("deviceToken")
    @a_2
    val deviceToken: String
)
