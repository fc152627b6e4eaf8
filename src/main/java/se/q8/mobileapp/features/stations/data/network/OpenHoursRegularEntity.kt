/*
 * Normal weekly hours split into weekday, Saturday and Sunday slots, each an open/close pair or
 * null.
 */
package se.q8.mobileapp.features.stations.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class OpenHoursRegularEntity(
	@JsonProperty("weekday")
	val weekday: OpenHoursEntity?,

	@JsonProperty("saturday")
	val saturday: OpenHoursEntity?,

	@JsonProperty("sunday")
	val sunday: OpenHoursEntity?,
)
