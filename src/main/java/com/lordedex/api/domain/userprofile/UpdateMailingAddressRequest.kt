/*
 * The Gson request body that sends a mailing address display string together with a locale string.
 */
package com.lordedex.api.domain.userprofile

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class UpdateMailingAddressRequest(
    @Expose @SerializedName("mailing_address_display") val mailingAddress: String,
    @Expose @SerializedName("locale") val locale: String)
