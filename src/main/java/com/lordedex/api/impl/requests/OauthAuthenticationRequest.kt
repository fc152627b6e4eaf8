package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * All three values must be non-null. Provider is free text and is not checked against any fixed
 * set.
 */
data class OauthAuthenticationRequest(
        @a_2 @c_2("access_token") val accessToken: String,
        @a_2 @c_2("refresh_token") val refreshToken: String,
        @a_2 @c_2("provider") val provider: String
)
