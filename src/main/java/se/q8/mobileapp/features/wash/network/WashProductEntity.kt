/*
 * Jackson-mapped wash product with a numeric id, a name, a price tag, and an optional description
 * and campaign.
 */
package se.q8.mobileapp.features.wash.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class WashProductEntity(
    @JsonProperty(value = "id") val id: Long,
    @JsonProperty(value = "name") val name: String,
    @JsonProperty(value = "price") val price: PriceTagEntity,
    @JsonProperty(value = "description") val description: String?,
    @JsonProperty(value = "campaign") val campaign: WashCampaignEntity?,
)
