/*
 * Shows the payment summary for a rental: a section title, the purchase line items, a total row
 * with the formatted amount, and an informational caption below. The total is formatted once from
 * the calculation's total and currency and then remembered.
 */
package rental.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.booking.components.BookingPurchaseItems
import app.booking.components.BookingPurchaseTotalRow
import app.rental.RentalCalculation
import app.theme.OmniAppTheme
import app.utils.formatCurrencyWithSpace
import se.q8.mobileapp.R

@Composable
fun BookingPaymentDetailsSummary(
    rentalCost: RentalCalculation,
    modifier: Modifier = Modifier
) {
    // Keyed on rentalCost, so formatting reruns only when a different calculation is passed in.
    // Otherwise the string survives recomposition and saved-state restore.
    val totalString = rememberSaveable(rentalCost) {
        mutableStateOf(formatCurrencyWithSpace(rentalCost.total, rentalCost.currency))
    }

    // The caller's modifier applies only to the outer column. The children build fresh modifiers
    // for their own spacing.
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        Text(
            text = stringResource(R.string.mobility_setup_title),
            modifier = Modifier.padding(bottom = 16.dp),
            color = OmniAppTheme.colors.text,
            style = OmniAppTheme.typography.sectionTitle
        )

        BookingPurchaseItems(rentalCost)
        // Receives the preformatted string rather than the raw amount, so the row does no currency
        // formatting itself.
        BookingPurchaseTotalRow(totalString.value, Modifier.padding(top = 8.dp))

        Text(
            text = stringResource(R.string.mobility_details_payment_label_distance_tax_info),
            modifier = Modifier.padding(top = 8.dp),
            color = OmniAppTheme.colors.secondaryText,
            style = OmniAppTheme.typography.caption
        )
    }
}
