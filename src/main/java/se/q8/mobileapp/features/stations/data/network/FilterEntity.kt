/*
 * Jackson-bound shape of one filter group in the stations response: a type, an optional display
 * name and its selectable items.
 */
package se.q8.mobileapp.features.stations.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class FilterEntity(
	@JsonProperty("type")
	val type : String,

	@JsonProperty("name")
	val name : String?,

	@JsonProperty("items")
	val items : List<FilterItemEntity>,
)
