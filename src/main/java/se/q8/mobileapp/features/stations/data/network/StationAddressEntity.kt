/*
 * Holds a station's postal address as read by Jackson from JSON. Every part is nullable, so an
 * address may carry only some of its fields.
 */
package se.q8.mobileapp.features.stations.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys not listed here are skipped instead of raising a parse error.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StationAddressEntity(
    @JsonProperty("country")
    val country: String?,
    @JsonProperty("region")
    val region: String?,
    @JsonProperty("city")
    val city: String?,
    @JsonProperty("postalCode")
    val postalCode: String?,
    @JsonProperty("street")
    val street: String?,
)
