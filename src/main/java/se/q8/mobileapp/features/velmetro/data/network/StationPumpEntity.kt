/*
 * Binds one pump from a JSON object to its id and its number, both held as strings.
 */
package se.q8.mobileapp.features.velmetro.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class StationPumpEntity(
    @field:JsonProperty("id") val id: String,
    @field:JsonProperty("number") val number: String,
)
