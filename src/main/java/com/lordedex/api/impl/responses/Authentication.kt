/*
 * Gson maps the auth_token, auth_token_expiry, new_firebase_token and nonce keys onto these
 * fields, and each is nullable. The expiry is kept as the raw string.
 */
package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Authentication(
    @Expose
    @SerializedName("auth_token")
    internal val authorizationToken: String?,
    @Expose
    @SerializedName("auth_token_expiry")
    internal val authorizationTokenExpiresOnString: String?,
    @Expose
    @SerializedName("new_firebase_token")
    internal val firebaseToken: String?,
    @Expose
    @SerializedName("nonce")
    internal val nonce: String?
)
