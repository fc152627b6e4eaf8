/*
 * Holds one yes-or-no flag for each of six marketing channels, each bound to the JSON key of the
 * same name.
 */
package se.q8.mobileapp.features.account.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every flag is a non-null Boolean, so each one reads as plain true or false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MarketingConsentsEntity(
    @field:JsonProperty("email") val email: Boolean,
    @field:JsonProperty("phone") val phone: Boolean,
    @field:JsonProperty("physical") val physical: Boolean,
    @field:JsonProperty("push") val push: Boolean,
    @field:JsonProperty("partners") val partners: Boolean,
    @field:JsonProperty("socialMedia") val socialMedia: Boolean
)
