package ui.rentaladdons

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import app.booking.components.RentalAddOnItemDataCommon
import app.booking.components.RentalAddOnsSectionCommon

import app.rental.RentalAddOn2

@Composable
fun RentalAddOnsSection(
    addOns: List<RentalAddOn2>,
    onReadMoreClick: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Each add-on is drawn by RentalAddOnItemDataCommon, and read-more taps go straight to the caller's
    // onReadMoreClick.
    RentalAddOnsSectionCommon(addOns, switchableItemRenderer(), onReadMoreClick, true, modifier)
}

/** Renders a single add-on inside the switchable list. */
@Composable
fun switchableItemRenderer(): @Composable (RentalAddOn2, Boolean) -> Unit = RentalAddOnsSingletons.addOnItemLambda
