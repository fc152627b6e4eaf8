/*
 * Dated override of opening hours with required open, close and date strings and an optional
 * cause.
 */
package se.q8.mobileapp.features.stations.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class OpenHoursExceptionEntity(
	@JsonProperty("open")
	val open: String,

	@JsonProperty("close")
	val close: String,

	@JsonProperty("date")
	val date: String,

	@JsonProperty("cause")
	val cause: String?,
)
