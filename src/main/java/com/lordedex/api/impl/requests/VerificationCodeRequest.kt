package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName as JsonName

/**
 * Both fields are nullable, so nothing here forces either to be set.
 */
class VerificationCodeRequest(
    @field:JsonField @field:JsonName("phone_number") val phoneNumber: String?,
    @field:JsonField @field:JsonName("email") val email: String?
)
