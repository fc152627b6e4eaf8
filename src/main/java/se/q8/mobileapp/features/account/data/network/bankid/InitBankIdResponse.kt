/*
 * Holds the four strings Jackson reads from a BankID start reply: the order reference plus the
 * auto-start token, QR token and QR secret.
 */
package se.q8.mobileapp.features.account.data.network.bankid

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped, so extra server fields do not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class InitBankIdResponse(
    @field:JsonProperty("orderRef")
    val orderRef: String,
    @field:JsonProperty("autoStartToken")
    val autoStartToken: String,
    @field:JsonProperty("qrStartToken")
    val qrStartToken: String,
    @field:JsonProperty("qrStartSecret")
    val qrStartSecret: String,
)
