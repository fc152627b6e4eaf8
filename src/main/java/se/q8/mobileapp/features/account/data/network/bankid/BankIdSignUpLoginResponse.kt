/*
 * Customer returned by both signUp and logIn, read from the JSON "customer" key; extra fields are
 * ignored.
 */
package se.q8.mobileapp.features.account.data.network.bankid

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import se.q8.mobileapp.features.account.data.network.CustomerEntity

@JsonIgnoreProperties(ignoreUnknown = true)
data class BankIdSignUpLoginResponse(
    @JsonProperty("customer")
    val customerEntity: CustomerEntity
)
