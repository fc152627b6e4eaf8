/*
 * Builds the default pin icon from a bundled drawable; map code returns it whenever a specific
 * marker or cluster icon cannot be created.
 */
package app.stations.map

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import se.q8.mobileapp.R

/**
 * Helper object to get a fallback marker
 */
internal object FallbackMarker {
    @JvmStatic
    fun fallbackMarker(): BitmapDescriptor {
        return BitmapDescriptorFactory.fromResource(R.drawable.fallback_marker_pin)
    }
}
