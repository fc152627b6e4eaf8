/*
 * Jackson-mapped amount with its currency, read from a JSON object with currency and value keys,
 * while any other keys are ignored.
 */
package se.q8.mobileapp.features.wash.network

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
@JsonIgnoreProperties(ignoreUnknown = true)
data class PriceTagEntity(
    @JsonProperty("currency")
    val currency: String,
    @JsonProperty("value")
    val value: Double,
)
