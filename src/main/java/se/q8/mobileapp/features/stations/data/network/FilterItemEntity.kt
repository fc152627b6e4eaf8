/*
 * Jackson-bound name/value pair for one option inside a filter group's items list.
 */
package se.q8.mobileapp.features.stations.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class FilterItemEntity(
	@JsonProperty("name")
	val name: String,

	@JsonProperty("value")
	val value: String,
)
