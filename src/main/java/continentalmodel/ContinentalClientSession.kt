package continentalmodel

import com.google.gson.annotations.SerializedName

/** The server's answer to a KAAS session request: the session token the key client opens. */
class ContinentalClientSession(@SerializedName("session_token") val sessionToken: String?)
