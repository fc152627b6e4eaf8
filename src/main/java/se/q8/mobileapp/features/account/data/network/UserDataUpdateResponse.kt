/*
 * Wraps the customer object returned after a user data update; extra JSON fields are ignored.
 */
package se.q8.mobileapp.features.account.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class UserDataUpdateResponse(
    @JsonProperty("customer")
    val customerEntity: CustomerEntity
)
