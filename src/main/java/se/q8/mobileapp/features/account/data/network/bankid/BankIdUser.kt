/*
 * Identity carried in collect completion data; as a plain class it has no data-class equals or
 * copy.
 */
package se.q8.mobileapp.features.account.data.network.bankid

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BankIdUser(
    @JsonProperty("personalNumber")
    val personalNumber: String,
    @JsonProperty("givenName")
    val givenName: String,
    @JsonProperty("surname")
    val surname: String
)
