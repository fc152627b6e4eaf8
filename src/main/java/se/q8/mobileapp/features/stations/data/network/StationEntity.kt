/*
 * Maps one station JSON object into a Kotlin value via Jackson, covering identity, address,
 * coordinates, offered services and opening hours. Only the address, the phone and offer lists and
 * courtyardLocation are declared nullable; the other fields are declared non-null.
 */
package se.q8.mobileapp.features.stations.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The JSON keys "service" and "attribute" map to the plural properties services and attributes, so
 * search the JSON by key, not by property name; any extra keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class StationEntity(
    @JsonProperty("id")
    val id: Long,
    @JsonProperty("brand")
    val brand: String,
    @JsonProperty("network")
    val network: String,
    @JsonProperty("type")
    val type: String,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("address")
    val address: StationAddressEntity?,
    @JsonProperty("location")
    val location: LocationEntity,
    @JsonProperty("phoneNumbers")
    val phoneNumbers: List<String>?,
    @JsonProperty("charge")
    val charge: List<String>?,
    @JsonProperty("wash")
    val wash: List<String>?,
    @JsonProperty("rental")
    val rental: List<String>?,
    @JsonProperty("fuel")
    val fuel: List<String>?,
    @JsonProperty("food")
    val food: List<String>?,
    @JsonProperty("service")
    val services: List<String>?,
    @JsonProperty("attribute")
    val attributes: List<String>?,
    @JsonProperty("openHours")
    val openHours: StationOpenHoursEntity,
    @JsonProperty("courtyardLocation")
    val courtyardLocation: LocationEntity?,
)
