/*
 * Gson model for a response that carries a single is_allowed flag.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RegistrationAllowedMessage(
        @Expose @SerializedName("is_allowed") val isAllowed: Boolean
)
