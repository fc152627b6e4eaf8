/*
 * Callback that passes the stored rental details' location to the location-selected handler each
 * time it is invoked.
 */
package mobility.presentation

import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails
import se.q8.mobileapp.features.mobility.core.domain.model.UiLocation

class OnLocationResolved(
    private val onLocationSelected: (UiLocation) -> Unit,
    private val locationSource: ScheduledRentalCarDetails
) : () -> Unit {
    override fun invoke() {
        // rentalLocation is read at call time, not at construction.
        onLocationSelected(locationSource.rentalLocation)
    }
}
