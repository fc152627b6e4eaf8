/*
 * Wraps an activation code, sent under the key business_profile_activation_code.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class LinkBusinessProfileRequest(
    @field:Expose
    @SerializedName("business_profile_activation_code") val activationCode: String
)
