package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName as JsonName

/**
 * The code is non-null, so every request must carry one.
 */
data class VerifyPhoneNumberRequest(@field:JsonField @field:JsonName("verification_code") val verificationCode: String)
