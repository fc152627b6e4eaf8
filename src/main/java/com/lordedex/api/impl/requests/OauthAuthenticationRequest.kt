/*
 * Bundles an access token, refresh token and provider name under snake_case JSON keys as the body
 * of an OAuth sign-in request.
 */
package com.lordedex.api.impl.requests

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class OauthAuthenticationRequest(
        @Expose @SerializedName("access_token") val accessToken: String,
        @Expose @SerializedName("refresh_token") val refreshToken: String,
        @Expose @SerializedName("provider") val provider: String
)
