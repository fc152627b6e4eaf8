/*
 * Fixed top-level RentalLocation with zero ids, coordinates (0.0, 0.0) and literal text; @JvmField
 * exposes it to Java as a plain static field.
 */
package app.rental

import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation
import com.google.android.gms.maps.model.LatLng

@JvmField
val DEFAULT_LOCATION = RentalLocation(
    id = "id",
    marketId = 0L,
    serviceId = 0L,
    name = "Location Name",
    location = LatLng(0.0,0.0),
    displayAddress = "Location Address"
)
