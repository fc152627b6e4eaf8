/*
 * One open/close time pair kept as raw strings, either of which may be null.
 */
package se.q8.mobileapp.features.stations.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class OpenHoursEntity(
	@JsonProperty("open")
	val open: String?,

	@JsonProperty("close")
	val close: String?,
)
