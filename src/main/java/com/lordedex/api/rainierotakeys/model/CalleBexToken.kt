/*
 * Gson model that pairs an AccessDevice with its deviceToken string, both read from the matching
 * JSON keys.
 */
package com.lordedex.api.rainierotakeys.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class CalleBexToken(
    @SerializedName("accessDevice")
    @Expose
    val accessDevice: AccessDevice,

    @SerializedName("deviceToken")
    @Expose
    val deviceToken: String
)
