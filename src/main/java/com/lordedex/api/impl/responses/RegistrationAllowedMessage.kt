package com.lordedex.api.impl.responses

import serialization.JsonField
import serialization.SerializedName

/**
 * Wraps the single is_allowed flag; the Boolean has no null state.
 */
internal data class RegistrationAllowedMessage(
        @JsonField @SerializedName("is_allowed") val isAllowed: Boolean
)
