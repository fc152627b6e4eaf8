/*
 * Wraps a station's opening hours read from the "regularHours" key, ignoring any other keys.
 */
package se.q8.mobileapp.features.stations.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class StationOpenHoursEntity(
    @JsonProperty("regularHours")
    val regularHours: OpenHoursRegularEntity,
)
