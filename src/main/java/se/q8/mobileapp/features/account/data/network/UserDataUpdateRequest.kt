/*
 * Request body for changing a user's email, phone number and names; each field defaults to null,
 * so a caller passes only the ones it sets.
 */
package se.q8.mobileapp.features.account.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserDataUpdateRequest(
    @field:JsonProperty("email")
    val email: String? = null,

    @field:JsonProperty("phoneNumber")
    val phoneNumber: String? = null,

    @field:JsonProperty("firstName")
    val firstName: String? = null,

    @field:JsonProperty("lastName")
    val lastName: String? = null
)
