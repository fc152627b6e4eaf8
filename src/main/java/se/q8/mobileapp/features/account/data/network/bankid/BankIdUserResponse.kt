/*
 * Result of one collect call: the orderRef, a status string, and a nullable hintCode and
 * completionData, with completionData mapped to data.
 */
package se.q8.mobileapp.features.account.data.network.bankid

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class BankIdUserResponse(
    @JsonProperty("orderRef")
    val orderRef: String,
    @JsonProperty("status")
    val status: String,
    @JsonProperty("hintCode")
    val hintCode: String?,
    @JsonProperty("completionData")
    val data: BankIdData?
)
