/*
 * Composable lambdas for the booking add-on summary. rowLambda lays out one add-on as a
 * full-width, vertically centred row: an accent-tinted check icon, a 16 dp gap, then
 * RentalAddOnItemDataCommon with the item and its fixed flag. placeholderLambda renders
 * BookingAddOnSummarySection over the rentalAddOns fixture with a read-more click that does
 * nothing. summaryLambda passes the excessReduction1 fixture, marked fixed, to whatever renderer
 * fixedItemRenderer returns.
 */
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
import app.rental.RentalAddOn2
import app.booking.components.RentalAddOnItemDataCommon
import app.mobility.fixtures.*
import app.theme.OmniAppTheme
import se.q8.mobileapp.R

object BookingAddOnSummaryLambdas {

    val rowLambda: @Composable (item: RentalAddOn2, isFixed: Boolean) -> Unit = {
        item: RentalAddOn2, isFixed: Boolean ->

        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The null contentDescription makes accessibility services skip the icon, and the 4 dp
            // top padding shifts it down inside the centred row.
            Icon(
                painter = painterResource(R.drawable.booking_check_icon),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 4.dp),
                tint = OmniAppTheme.colors.accent,
            )
            Spacer(modifier = Modifier.width(16.dp))
            RentalAddOnItemDataCommon(item, isFixed)
        }
    }

    val placeholderLambda: @Composable () -> Unit = {
        BookingAddOnSummarySection(
            addOns = rentalAddOns,
            onReadMoreClick = { },
        )
    }

    val summaryLambda: @Composable () -> Unit = {
        fixedItemRenderer().invoke(excessReduction1, true)
    }
}
