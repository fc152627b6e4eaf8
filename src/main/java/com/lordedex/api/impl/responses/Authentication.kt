package com.lordedex.api.impl.responses

import com.google.gson.annotations.Expose as a_2
import com.google.gson.annotations.SerializedName as c_2

/**
 * All four fields are nullable, so callers must handle each one being null.
 */
data class Authentication(
    @a_2
    @c_2("auth_token")
    internal val authorizationToken: String?,
    @a_2
    @c_2("auth_token_expiry")
    internal val authorizationTokenExpiresOnString: String?,
    @a_2
    @c_2("new_firebase_token")
    internal val firebaseToken: String?,
    @a_2
    @c_2("nonce")
    internal val nonce: String?
)
