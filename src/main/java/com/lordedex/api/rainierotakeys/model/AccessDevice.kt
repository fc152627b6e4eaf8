/*
 * Gson model of an access device, where only id can be read from outside and disconnected and
 * extId stay private.
 */
package com.lordedex.api.rainierotakeys.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AccessDevice(

    @SerializedName("id")
    @Expose
    val id: String,

    @SerializedName("disconnected")
    @Expose
    private val disconnected: Boolean,

    @SerializedName("extId")
    @Expose
    private val extId: String
)
