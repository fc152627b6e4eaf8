/*
 * Completion payload of a collect response: a signature to pass to signUp or logIn, plus the
 * BankID user.
 */
package se.q8.mobileapp.features.account.data.network.bankid

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BankIdData(
    @JsonProperty("signature")
    val signature: String,
    @JsonProperty("user")
    val user: BankIdUser
)
