/*
 * Holds the messages returned for a password reset, as a list that defaults to empty.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class ResetPasswordResponse(@Expose
                                 @SerializedName("message")
                                 val message: List<String> = emptyList())
