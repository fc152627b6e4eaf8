/*
 * On confirm, it passes the currently selected add-ons and a calculation to onConfirm.
 */
package carrental.stepper

import app.rental.RentalAddOn2
import app.rental.RentalCalculation
import se.q8.mobileapp.features.mobility.core.domain.model.SelectableRentalAddOn

class SelectedAddOnsCallback(
    val onConfirm: (List<RentalAddOn2>, RentalCalculation) -> Unit,
    val addOns: List<SelectableRentalAddOn>,
    val selectedProvider: () -> RentalCalculation
) : (() -> Unit) {
    override operator fun invoke() {
        val selectedAddOns = addOns.filter { it.isSelected }
        // selectedProvider runs only at confirm time, so the calculation matches the selection at
        // that moment, not at construction.
        onConfirm(selectedAddOns, selectedProvider())
    }
}
