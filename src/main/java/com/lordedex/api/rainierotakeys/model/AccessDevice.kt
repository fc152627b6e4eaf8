package com.lordedex.api.rainierotakeys.model

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only id is readable from outside; disconnected and extId stay private.
 */
data class AccessDevice(

    @c_2("id")
    @a_2
    val id: String,

    @c_2("disconnected")
    @a_2
    private val disconnected: Boolean,

    @c_2("extId")
    @a_2
    private val extId: String
)
