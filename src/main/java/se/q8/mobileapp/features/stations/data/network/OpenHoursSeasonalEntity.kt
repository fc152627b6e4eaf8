/*
 * Hours for a date range: the same three day slots as regular hours, plus required start and end
 * date strings and an optional cause.
 */
package se.q8.mobileapp.features.stations.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class OpenHoursSeasonalEntity(
	@JsonProperty("weekday")
	val weekday: OpenHoursEntity?,

	@JsonProperty("saturday")
	val saturday: OpenHoursEntity?,

	@JsonProperty("sunday")
	val sunday: OpenHoursEntity?,

	@JsonProperty("startDate")
	val startDate: String,

	@JsonProperty("endDate")
	val endDate: String,

	@JsonProperty("cause")
	val cause: String?,
)
