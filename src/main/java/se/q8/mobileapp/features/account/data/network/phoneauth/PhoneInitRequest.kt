/*
 * Jackson body for the phone init call, sending the number under phoneNumber.
 */
package se.q8.mobileapp.features.account.data.network.phoneauth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PhoneInitRequest(
    @field:JsonProperty("phoneNumber") val phoneNumber: String,
)
