package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * Only id is always present; every length limit and character requirement is nullable, so callers
 * must decide how an absent rule is treated.
 */
data class PasswordPolicy (
        @a_2 val id: Long,
        @a_2 @c_2("last_x_passwords") val numberOfPreviousPasswordsToDifferFrom: Int?,
        @a_2 @c_2("max_chars") val maximumNumberOfCharacters: Int?,
        @a_2 @c_2("min_chars") val minimumNumberOfCharacters: Int?,
        @a_2 @c_2("require_lowercase") val isLowercaseCharacterRequired: Boolean?,
        @a_2 @c_2("require_number") val isNumericCharacterRequired: Boolean?,
        @a_2 @c_2("require_special") val isSpecialCharacterRequired: Boolean?,
        @a_2 @c_2("require_uppercase") val isUppercaseCharacterRequired: Boolean?
)
