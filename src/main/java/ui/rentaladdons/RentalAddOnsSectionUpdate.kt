/*
 * Captures an add-on list, a callback and a modifier up front, so a RentalAddOnsSection can be
 * drawn later with a bare invoke() call.
 */
package ui.rentaladdons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.q8.mobileapp.features.mobility.core.domain.model.SelectableRentalAddOn

internal class RentalAddOnsSectionUpdate(
    private val addOns: List<SelectableRentalAddOn>,
    private val onSelect: (id: String) -> Unit,
    private val modifier: Modifier,
) {
    @Composable
    internal operator fun invoke() {
        // onSelect is wired to the section's read-more click, not to a selection toggle.
        RentalAddOnsSection(
            addOns = addOns,
            onReadMoreClick = onSelect,
            modifier = modifier,
        )
    }
}
