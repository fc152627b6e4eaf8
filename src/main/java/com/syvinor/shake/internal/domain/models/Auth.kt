package com.syvinor.shake.internal.domain.models

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/** The client-credentials token answer of auth/oauth2/token. */
class Auth(
    @Expose @SerializedName("access_token") var accessToken: String? = null,
    @Expose @SerializedName("token_type") var tokenType: String? = null,
    @Expose @SerializedName("expires_in") var expiresIn: Int = 0,
)
