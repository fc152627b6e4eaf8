// Stand-in for Google Maps' MapView (play-services-maps), whose map the Play services program on
// the device renders; the host has none, so the served view only shows that the map won't run
// without Google Play services and never hands out its map. This view draws a plain background and
// hands out a GoogleMap stand-in whose state lives in memory (GoogleMap.kt). The rest of
// play-services-maps (options, callbacks, model classes) is the served library.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

/** Only the members that maps-compose calls. */
class MapView(context: Context, options: GoogleMapOptions?) : FrameLayout(context) {

    private val map = GoogleMap(this)

    init {
        setBackgroundColor(0xFFE5E3DF.toInt())
    }

    /** As the renderer does once the map is made: on the main thread, after the call. */
    fun getMapAsync(callback: OnMapReadyCallback) {
        map.report { callback.onMapReady(map) }
    }

    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {
        map.destroyed = true
    }
    fun onLowMemory() {}
}
