/*
 * Reads a station's pump list from JSON, with each entry mapped to a pump id and number.
 */
package se.q8.mobileapp.features.velmetro.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class StationFuelEntity(
    @field:JsonProperty("pumps") val pumps: List<StationPumpEntity>
)
