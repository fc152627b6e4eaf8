/*
 * Holds a currency code and a numeric value read from JSON; reservation fees nest it as their
 * price.
 */
package se.q8.mobileapp.features.velmetro.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PriceTagEntity(
    @field:JsonProperty("currency") val currency: String,
    @field:JsonProperty("value") val value: Double,
)
