/*
 * Top-level stations response holding station entities and filter groups; either list falls back
 * to empty when left out of the constructor.
 */
package se.q8.mobileapp.features.stations.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON keys are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class GetStationsResponseEntity(
	@JsonProperty("list")
	val list: List<StationEntity> = emptyList(),

	@JsonProperty("filters")
	val filters: List<FilterEntity> = emptyList()
)
