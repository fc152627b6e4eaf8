package ui.rentaladdons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.booking.components.RentalAddOnItem
import app.booking.components.SwitchableItemList

import app.firma.core.RentalAddOn

@Composable
fun RentalAddOnsSection(
    addOns: List<RentalAddOn>,
    onReadMoreClick: (RentalAddOn) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each add-on is drawn by RentalAddOnItem, and read-more taps go straight to the caller's
    // onReadMoreClick.
    SwitchableItemList(addOns, switchableItemRenderer(), onReadMoreClick, true, modifier)
}

/** Renders a single add-on inside the switchable list. */
@Composable
fun switchableItemRenderer(): @Composable (RentalAddOn) -> Unit = { addOn ->
    RentalAddOnItem(addOn)
}
