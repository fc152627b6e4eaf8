/*
 * Request body for polling a BankID order, carrying the orderRef sent to auth/bankid/collect.
 */
package se.q8.mobileapp.features.account.data.network.bankid

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class BankIdCollectRequest(
    @JsonProperty("orderRef")
    val orderRef: String
)
