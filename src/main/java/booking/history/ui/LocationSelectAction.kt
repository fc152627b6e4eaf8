/*
 * Adapts a location callback into a no-argument function that, when invoked, passes the rental
 * location from the given car details.
 */
package booking.history.ui

import se.q8.mobileapp.features.mobility.core.domain.model.ScheduledRentalCarDetails
import se.q8.mobileapp.features.mobility.core.domain.model.UiLocation

class LocationSelectAction(
  private val onLocationSelected: (UiLocation) -> Unit,
  private val locationSource: ScheduledRentalCarDetails
) : () -> Unit {

  override fun invoke() {
    onLocationSelected(locationSource.rentalLocation)
  }
}
