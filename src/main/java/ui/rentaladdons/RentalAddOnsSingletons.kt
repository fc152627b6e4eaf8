/*
 * Holds prebuilt composable lambdas for rental add-on rows and sections, with data taken from the
 * fixtures package. addOnItemLambda draws one checkbox row for an item. The two section lambdas
 * use fixed inputs, so they take no parameters: one renders the whole fixture list, the other a
 * single excess-reduction item.
 */
package ui.rentaladdons

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.booking.components.RentalAddOnItemDataCommon
import app.mobility.fixtures.selectableExcessReduction1
import app.mobility.fixtures.selectableRentalAddOns
import app.rental.RentalAddOn2
import se.q8.mobileapp.features.mobility.core.domain.model.SelectableRentalAddOn
import ui.components.OmniCheckBox

/**
 * addOnItemLambda casts every item to SelectableRentalAddOn, so passing any other RentalAddOn2
 * throws ClassCastException.
 */
internal object RentalAddOnsSingletons {

    // Row with a read-only checkbox; tapping the row toggles the add-on's selection.
    internal val addOnItemLambda: @Composable (RentalAddOn2, isCompactLayout: Boolean) -> Unit =
        { item, isCompactLayout ->
            val selectableItem = item as SelectableRentalAddOn
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = selectableItem::toggle),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // onCheckedChange is null and enabled is false, so the checkbox ignores taps and
                // only mirrors isSelected. The row's clickable is the only way to toggle.
                OmniCheckBox(
                    checked = selectableItem.isSelected,
                    onCheckedChange = null,
                    enabled = false
                )
                Spacer(Modifier.width(16.dp))
                // Passes on the uncast item and the caller's isCompactLayout unchanged.
                RentalAddOnItemDataCommon(item, isCompactLayout)
            }
        }

    /**
     * onReadMoreClick is a no-op, so read-more taps do nothing in this rendering.
     */
    internal val sectionPreviewLambda: @Composable () -> Unit = {
        RentalAddOnsSection(
            addOns = selectableRentalAddOns,
            onReadMoreClick = {},
        )
    }

    /**
     * Calls what switchableItemRenderer() returns directly, with selectableExcessReduction1 and
     * true, instead of going through RentalAddOnsSection.
     */
    internal val sectionSelectedLambda: @Composable () -> Unit = {
        switchableItemRenderer().invoke(
            selectableExcessReduction1,
            true,
        )
    }
}
