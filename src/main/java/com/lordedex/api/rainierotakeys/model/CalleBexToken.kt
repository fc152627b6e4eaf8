package com.lordedex.api.rainierotakeys.model

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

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
