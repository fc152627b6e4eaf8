// Stand-in for Google Maps' Marker (play-services-maps), which wraps a marker of the Play services
// map renderer; the host has none (see MapView.kt). Here a marker keeps its state in memory, on the
// GoogleMap stand-in's list of markers, and nothing is drawn.
package com.google.android.gms.maps.model

import com.google.android.gms.maps.GoogleMap

/** Only the members that maps-compose, android-maps-utils and the app call. */
class Marker internal constructor(private val map: GoogleMap, options: MarkerOptions) {
    var position: LatLng = options.position
    var icon: BitmapDescriptor? = options.icon
    var tag: Any? = null
    var title: String? = options.title
    var snippet: String? = options.snippet
    var zIndex = options.zIndex
    var alpha = options.alpha
    var rotation = options.rotation
    var isVisible = options.isVisible
    var isDraggable = options.isDraggable
    var isFlat = options.isFlat
    var isInfoWindowShown = false
        private set

    fun setAnchor(u: Float, v: Float) {}
    fun setInfoWindowAnchor(u: Float, v: Float) {}
    fun showInfoWindow() { isInfoWindowShown = true }
    fun hideInfoWindow() { isInfoWindowShown = false }
    fun remove() { map.markers.remove(this) }
}
