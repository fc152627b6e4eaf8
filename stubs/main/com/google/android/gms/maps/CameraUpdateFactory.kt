// Stand-in for Google Maps' CameraUpdateFactory and CameraUpdate (play-services-maps), whose
// updates the Play services map renderer makes; the host has none (the served factory throws
// "CameraUpdateFactory is not initialized"). Here an update works out the camera it leads to on
// the GoogleMap stand-in (GoogleMap.kt).
package com.google.android.gms.maps

import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds

class CameraUpdate internal constructor(internal val position: (GoogleMap) -> CameraPosition)

/** Only the members that maps-compose and the app call. */
object CameraUpdateFactory {

    @JvmStatic
    fun newCameraPosition(position: CameraPosition) = CameraUpdate { position }

    @JvmStatic
    fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate { CameraPosition.fromLatLngZoom(latLng, zoom) }

    @JvmStatic
    fun newLatLngBounds(bounds: LatLngBounds, padding: Int) = CameraUpdate { it.fit(bounds, padding) }
}
