/*
 * Describes a password policy as Gson reads it from JSON, mapping snake_case keys such as
 * min_chars onto descriptive property names through SerializedName.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Every rule besides id is nullable, so a key missing from the JSON leaves that rule null and
 * callers must decide how to treat it.
 */
data class PasswordPolicy (
        @Expose val id: Long,
        @Expose @SerializedName("last_x_passwords") val numberOfPreviousPasswordsToDifferFrom: Int?,
        @Expose @SerializedName("max_chars") val maximumNumberOfCharacters: Int?,
        @Expose @SerializedName("min_chars") val minimumNumberOfCharacters: Int?,
        @Expose @SerializedName("require_lowercase") val isLowercaseCharacterRequired: Boolean?,
        @Expose @SerializedName("require_number") val isNumericCharacterRequired: Boolean?,
        @Expose @SerializedName("require_special") val isSpecialCharacterRequired: Boolean?,
        @Expose @SerializedName("require_uppercase") val isUppercaseCharacterRequired: Boolean?
)
