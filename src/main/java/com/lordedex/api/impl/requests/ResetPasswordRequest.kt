package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Both fields may be null; nothing here requires either one.
 */
data class ResetPasswordRequest(
        @a_2 @c_2("phone_number") val phoneNumber: String?,
        @a_2 @c_2("email") val email: String?
)
