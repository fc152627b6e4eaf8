package com.lordedex.api.domain.userprofile

import serialization.JsonField
import serialization.SerializedName

/**
 * Sent on its own, since UpdateUserProfileRequest carries no mailing address.
 */
data class UpdateMailingAddressRequest(
    @JsonField @SerializedName("mailing_address_display") val mailingAddress: String,
    @JsonField @SerializedName("locale") val locale: String)
