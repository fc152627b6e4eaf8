/*
 * Carries a verification code and nonce that Gson serializes as the JSON body for verifying a
 * device.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class MFADeviceVerifyRequest(
        @Expose @SerializedName("code") val code: String,
        @Expose @SerializedName("nonce") val nonce: String
)
