/*
 * Jackson reply from the phone init call, carrying the initToken a login request sends back.
 */
package se.q8.mobileapp.features.account.data.network.phoneauth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PhoneInitResponse(
    @field:JsonProperty("initToken") val initToken: String,
)
