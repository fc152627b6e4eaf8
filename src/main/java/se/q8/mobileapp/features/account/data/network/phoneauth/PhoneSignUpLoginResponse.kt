/*
 * Shared reply for phone sign-up and login, reading the JSON customer object into a CustomerEntity
 * and ignoring other keys.
 */
package se.q8.mobileapp.features.account.data.network.phoneauth

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import se.q8.mobileapp.features.account.data.network.CustomerEntity

@JsonIgnoreProperties(ignoreUnknown = true)
data class PhoneSignUpLoginResponse(
    @field:JsonProperty("customer") val customerEntity: CustomerEntity,
)
