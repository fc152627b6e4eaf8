/*
 * Callback for a selected rental car that ignores the car it receives.
 */
package carrental.stepper

import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar

internal object CarSelectedNoOp : (RentalCar) -> Unit {
  override fun invoke(car: RentalCar) {
  }
}
