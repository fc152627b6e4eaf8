/*
 * Binds rental details to a location callback. When invoked, it passes the details' end location
 * on, and it does nothing if that location is null.
 */
package activebooking

import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails
import se.q8.mobileapp.features.mobility.core.domain.model.UiLocation

class LocationSelectedAction(
  private val onLocationSelected: (UiLocation) -> Unit,
  private val details: ActiveRentalDetails
) : () -> Unit {

  override fun invoke() {
    details.endLocation?.let(onLocationSelected)
  }
}
