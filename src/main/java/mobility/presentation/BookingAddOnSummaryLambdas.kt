package mobility.presentation

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.rental.RentalAddOn
import app.booking.components.RentalAddOnItem
import app.mobility.fixtures.RentalAddOnProvider
import app.theme.OmniAppTheme as AppTheme
import se.q8.mobileapp.R

object BookingAddOnSummaryLambdas {

    /**
     * Draws one add-on row: check icon, a 16dp gap, then the item. isFixed is passed on as
     * isDisabled.
     */
    val rowLambda: @Composable (item: RentalAddOn, isFixed: Boolean) -> Unit = {
        item: RentalAddOn, isFixed: Boolean ->

        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.booking_check_icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 4.dp),
                tint = AppTheme.colors.accent,
            )
            Spacer(modifier = Modifier.width(16.dp))
            RentalAddOnItem(item, isDisabled = isFixed)
        }
    }

    /**
     * Renders the section from fixture add-ons with an empty onViewAddons, so tapping it does
     * nothing.
     */
    val placeholderLambda: @Composable () -> Unit = {
        BookingAddOnSummarySection(
            addOns = RentalAddOnProvider.RentalAddOns,
            onViewAddons = { },
        )
    }

    /**
     * Shows the excess reduction premium fixture as a fixed row, so it is drawn disabled.
     */
    val summaryLambda: @Composable () -> Unit = {
        fixedItemRenderer().invoke(RentalAddOnProvider.excessReductionPremium, true)
    }
}
