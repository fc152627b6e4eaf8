package auth

import com.fasterxml.jackson.annotation.JsonProperty

/** Body of POST auth/token. */
class RefreshTokenRequest(@JsonProperty("refreshToken") val refreshToken: String)
