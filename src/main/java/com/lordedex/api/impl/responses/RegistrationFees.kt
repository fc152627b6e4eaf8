/*
 * Registration fee details from JSON, all nullable. The fee comes both as a number and as display
 * text, with a description and a currency code.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegistrationFees(
        @Expose @SerializedName("registration_fee_text") val description: String?,
        @Expose @SerializedName("registration_fee") val fee: Double?,
        @Expose @SerializedName("registration_fee_display") val displayFee: String?,
        @Expose @SerializedName("currency_code") val currencyCode: String?
)
