package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as JsonField
import com.google.gson.annotations.SerializedName

/**
 * Wraps the single is_allowed flag; the Boolean has no null state.
 */
internal data class RegistrationAllowedMessage(
        @JsonField @SerializedName("is_allowed") val isAllowed: Boolean
)
