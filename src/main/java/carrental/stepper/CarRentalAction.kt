/*
 * Each call builds a fresh RentalCalculation for the car from the add-ons that are selected at
 * that moment. Its function type matches the provider that SelectedAddOnsCallback expects.
 */
package carrental.stepper

import app.rental.RentalCalculation
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCar
import se.q8.mobileapp.features.mobility.core.domain.model.SelectableRentalAddOn
import mobility.rent.singletons.RentalAddOnsListViewModel

class CarRentalAction(
    val viewModel: RentalAddOnsListViewModel,
    val car: RentalCar,
    val addOns: List<SelectableRentalAddOn>
) : (() -> RentalCalculation) {
    override operator fun invoke(): RentalCalculation {
        // The filtered selection is copied into a new ArrayList before it reaches the repository.
        return viewModel.addOnsRepository.build(car, ArrayList(addOns.filter { it.isSelected }))
    }
}
