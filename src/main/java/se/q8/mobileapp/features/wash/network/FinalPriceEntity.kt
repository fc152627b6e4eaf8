/*
 * Wraps a single PriceTagEntity read from the JSON price field; other fields are ignored.
 */
package se.q8.mobileapp.features.wash.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class FinalPriceEntity(
    @JsonProperty("price") val price: PriceTagEntity
)
