/*
 * Jackson model wrapping the marketing consents that AccountApi reads and patches; unknown JSON
 * fields are ignored.
 */
package se.q8.mobileapp.features.account.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ConsentsEntity(
    @JsonProperty("marketing")
    val marketing: MarketingConsentsEntity
)
