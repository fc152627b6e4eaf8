package com.lordedex.api.impl.requests

import serialization.JsonField
import serialization.JsonName

/**
 * The code is non-null, so every request must carry one.
 */
data class VerifyPhoneNumberRequest(@field:JsonField @field:JsonName("verification_code") val verificationCode: String)
