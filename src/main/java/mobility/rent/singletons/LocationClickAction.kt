/*
 * Ties one location to a click callback and exposes the pair as a no-argument function wherever a
 * () -> Unit is expected.
 */
package mobility.rent.singletons

import se.q8.mobileapp.features.mobility.core.domain.model.RentalLocation

class LocationClickAction(
    private val onLocationClick: (RentalLocation) -> Unit,
    private val location: RentalLocation,
) : () -> Unit {
    override fun invoke() {
        onLocationClick(location)
    }
}
