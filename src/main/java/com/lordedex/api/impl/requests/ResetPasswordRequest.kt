/*
 * Request body whose phone_number and email fields Gson maps, each allowed to be null.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(
        @Expose @SerializedName("phone_number") val phoneNumber: String?,
        @Expose @SerializedName("email") val email: String?
)
