package se.q8.mobileapp.features.account.data.network.phoneauth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Request body for POST auth/phone/login. Contains only the init token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PhoneLoginRequest(
    @field:JsonProperty("initToken") val initToken: String,
)
