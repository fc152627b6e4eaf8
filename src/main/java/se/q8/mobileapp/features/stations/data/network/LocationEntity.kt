/*
 * Station coordinates read from JSON, turned into a Google Maps LatLng either as given or with a
 * 0.0/0.0 pair mapped to null.
 */
package se.q8.mobileapp.features.stations.data.network

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.google.android.gms.maps.model.LatLng

@JsonIgnoreProperties(ignoreUnknown = true)
data class LocationEntity(
	@JsonProperty("latitude")
	val latitude: Double,

	@JsonProperty("longitude")
	val longitude: Double,
) {

	fun toLatLng(): LatLng = LatLng(latitude, longitude)

	/**
	 * Only the exact pair (0.0, 0.0) yields null; (0.0, 12.5) still gives a LatLng.
	 */
	fun toLatLngIgnoringZeroCoordinates(): LatLng? =
		if (latitude == 0.0 && longitude == 0.0) null else LatLng(latitude, longitude)
}
