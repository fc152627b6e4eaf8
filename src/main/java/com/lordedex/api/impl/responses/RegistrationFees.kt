package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable; fee and displayFee are separate, so either may be present without the
 * other.
 */
internal data class RegistrationFees(
        @JsonField @SerializedName("registration_fee_text") val description: String?,
        @JsonField @SerializedName("registration_fee") val fee: Double?,
        @JsonField @SerializedName("registration_fee_display") val displayFee: String?,
        @JsonField @SerializedName("currency_code") val currencyCode: String?
)
