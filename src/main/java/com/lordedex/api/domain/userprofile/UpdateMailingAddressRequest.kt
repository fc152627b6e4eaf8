package com.lordedex.api.domain.userprofile

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Sent on its own, since UpdateUserProfileRequest carries no mailing address.
 */
data class UpdateMailingAddressRequest(
    @JsonField @SerializedName("mailing_address_display") val mailingAddress: String,
    @JsonField @SerializedName("locale") val locale: String)
