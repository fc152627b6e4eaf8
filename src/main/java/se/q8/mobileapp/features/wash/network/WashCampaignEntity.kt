/*
 * Jackson-mapped campaign with a type string, a Double discount and a nested PriceTagEntity price,
 * while unknown JSON keys are ignored.
 */
package se.q8.mobileapp.features.wash.network

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
@JsonIgnoreProperties(ignoreUnknown = true)
data class WashCampaignEntity(
    @JsonProperty("type")
    val type: String,
    @JsonProperty("discount")
    val discount: Double,
    @JsonProperty("price")
    val price: PriceTagEntity,
)
