/*
 * Binds a details value to a callback, so it can be passed as a no-argument function that fires
 * later with that value.
 */
package activebooking

import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails

class DetailsSelectedAction(
  private val onDetailsSelected: (ActiveRentalDetails) -> Unit,
  private val details: ActiveRentalDetails
) : () -> Unit {

  override fun invoke() {
    onDetailsSelected(details)
  }
}
