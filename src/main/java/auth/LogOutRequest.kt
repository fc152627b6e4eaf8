package auth

import com.fasterxml.jackson.annotation.JsonProperty

/** Body of POST auth/logout. */
class LogOutRequest(
    @JsonProperty("fcmToken") val fcmToken: String?,
    @JsonProperty("refreshToken") val refreshToken: String
)
