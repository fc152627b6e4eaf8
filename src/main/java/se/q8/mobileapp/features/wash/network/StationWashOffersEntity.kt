/*
 * Jackson-mapped response of WashApi.getWashOffers. It pairs a Long stationId, the same type as
 * the stationId path parameter of the purchase calls, with the nested WashOffersEntity.
 */
package se.q8.mobileapp.features.wash.network

import androidx.compose.runtime.internal.StabilityInferred

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@StabilityInferred(parameters = 0)
@JsonIgnoreProperties(ignoreUnknown = true)
data class StationWashOffersEntity(
    @JsonProperty("stationId")
    val stationId: Long,
    @JsonProperty("offers")
    val offers: WashOffersEntity,
)
