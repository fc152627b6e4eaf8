/*
 * Request body carrying the verification code that confirms a phone number.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class VerifyPhoneNumberRequest(@field:Expose @field:SerializedName("verification_code") val verificationCode: String)
