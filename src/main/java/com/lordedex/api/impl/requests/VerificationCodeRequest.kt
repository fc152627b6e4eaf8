/*
 * Request body for asking for a verification code; phone number and email may each be null.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class VerificationCodeRequest(
    @field:Expose @field:SerializedName("phone_number") val phoneNumber: String?,
    @field:Expose @field:SerializedName("email") val email: String?
)
