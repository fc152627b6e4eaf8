/*
 * Shows the booking add-on summary by passing the add-ons, read-more callback and modifier to the
 * shared add-ons section.
 */
package mobility.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.rental.RentalAddOn2

@Composable
internal fun BookingAddOnSummarySection(
    addOns: List<RentalAddOn2>,
    onReadMoreClick: (String) -> Unit,
    modifier: Modifier = Modifier
) {
    // The section is always enabled here, and every row uses the renderer from fixedItemRenderer.
    app.booking.components.RentalAddOnsSectionCommon(
        addOns = addOns,
        itemRenderer = fixedItemRenderer(),
        onReadMoreClick = onReadMoreClick,
        enabled = true,
        modifier = modifier
    )
}

@Composable
fun fixedItemRenderer() = BookingAddOnSummaryLambdas.rowLambda
