package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both values are non-null strings. An empty code or nonce is passed through unchecked.
 */
data class MFADeviceVerifyRequest(
        @a_2 @c_2("code") val code: String,
        @a_2 @c_2("nonce") val nonce: String
)
