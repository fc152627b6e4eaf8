/*
 * Reply of the fleet card encryption endpoint: an algorithm name, a public key and a cryptogram
 * template, each a string.
 */
package se.q8.mobileapp.features.payments.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class FleetCardEncryptionResponse(
    @field:JsonProperty("algorithm")
    val algorithm: String,
    @field:JsonProperty("publicKey")
    val publicKey: String,
    @field:JsonProperty("cryptogramTemplate")
    val cryptogramTemplate: String
)
