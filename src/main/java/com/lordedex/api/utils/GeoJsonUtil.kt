/*
 * Turns a GeoJSON Geometry into map points and finds the plain average of a list of points.
 */
package com.lordedex.api.utils

import com.google.android.gms.maps.model.LatLng
import com.lordedex.api.data.network.geojson.Geometry

fun Geometry.latLngs(): List<LatLng> {
    // NOTE: only uses the first Polygon in the geometry object
    return coordinates[0][0].map {
        // GeoJSON stores each position longitude first, so index 1 is read as latitude and index 0
        // as longitude.
        LatLng(it[LATITUDE_INDEX], it[LONGITUDE_INDEX])
    }
}

fun List<LatLng>.centroid(): LatLng {
    // An empty list gives NaN for both averages.
    val avgLat = map { it.latitude }.average()
    val avgLng = map { it.longitude }.average()
    return LatLng(avgLat, avgLng)
}

private const val LONGITUDE_INDEX = 0
private const val LATITUDE_INDEX = 1
