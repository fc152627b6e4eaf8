/*
 * LatLng helpers: great-circle distance in metres, a check that treats exactly (0,0) as no
 * location, truncation to five decimals, and conversion from Android Location.
 */
package com.lordedex.api.impl.utils

import android.location.Location

import com.google.maps.android.SphericalUtil
import com.google.android.gms.maps.model.LatLng

import kotlin.math.pow

private const val UNKNOWN_LATITUDE = 0.0
private const val UNKNOWN_LONGITUDE = 0.0

infix fun LatLng.distanceTo(to: LatLng): Double {
    return SphericalUtil.computeDistanceBetween(this, to)
}

internal fun LatLng.hasLocation(): Boolean {
    return this.latitude != UNKNOWN_LATITUDE || this.longitude != UNKNOWN_LONGITUDE
}

fun LatLng.getRoundedLatLng(): LatLng {
    return LatLng(round(this.latitude), round(this.longitude))
}

private fun round(latOrLng: Double): Double {
    val multiplier = 10.0.pow(5)
    // Truncates toward zero instead of rounding, so 12.3456789 gives 1234567.89, then 1234567,
    // then 12.34567, and -12.3456789 gives -12.34567.
    return (latOrLng * multiplier).toInt() / multiplier
}

internal fun Location.toLatLng(): LatLng {
    return LatLng(this.latitude, this.longitude)
}
