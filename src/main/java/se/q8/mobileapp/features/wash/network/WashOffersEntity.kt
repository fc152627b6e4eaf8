/*
 * Jackson-mapped wash offers response with two optional product lists: subscriptions, and single
 * washes read from the singleWash key.
 */
package se.q8.mobileapp.features.wash.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class WashOffersEntity(
    @JsonProperty(value = "subscriptions") val subscriptions: List<WashProductEntity>?,
    @JsonProperty(value = "singleWash") val singleWashes: List<WashProductEntity>?,
)
