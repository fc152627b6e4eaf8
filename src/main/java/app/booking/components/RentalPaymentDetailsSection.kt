/*
 * Renders a rental's payment breakdown. RentalPaymentDetailsSection reads the calculation, formats
 * its total, and lays out a title, one row per cost component, a total row and an optional
 * distance tax note. BookingPurchaseItems walks the components and hands each one, with the
 * calculation's currency, to BookingPurchaseItemRow, which formats its own amount. The total and
 * every item amount go through formatCurrencyWithSpace with the same currency. Formatted strings
 * are held with rememberSaveable, keyed on their input, so they are rebuilt only when that input
 * changes.
 */
package app.booking.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.rental.RentalCalculation
import app.rental.RentalCalculationComponent
import app.theme.OmniAppTheme
import app.utils.formatCurrencyWithSpace
import spacing.VerticalSpacer
import se.q8.mobileapp.R
import time.displayValue
import ui.components.OmniSection

@Composable
fun RentalPaymentDetailsSection(
    rentalCost: () -> RentalCalculation,
    modifier: Modifier = Modifier,
    showDistanceTaxInfo: Boolean = true,
    expanded: Boolean = true,
) {
    // The lambda runs on every recomposition of this function, and its single result feeds both
    // the total and the item list, so they always show the same calculation.
    val rentalCostValue = rentalCost()
    // Keyed on the whole calculation, so a change in any field rebuilds the total string, not only
    // a change in total or currency.
    val total by rememberSaveable(rentalCostValue) {
        mutableStateOf(
            formatCurrencyWithSpace(
                amount = rentalCostValue.total,
                currency = rentalCostValue.currency,
            )
        )
    }
    OmniSection(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top
        ) {
            Text(
                text = stringResource(R.string.mobility_details_payment_title),
                modifier = Modifier.padding(
                    bottom = 16.dp
                ),
                color = OmniAppTheme.colors.primary,
                style = OmniAppTheme.typography.subtitle
            )
            // Receives the already evaluated value, not the lambda, so item rows do not call
            // rentalCost again.
            BookingPurchaseItems(
                rentalCost = rentalCostValue,
            )
            BookingPurchaseTotalRow(
                totalPrice = total,
                modifier = Modifier.padding(top = 8.dp)
            )
            // Callers pass false to drop the note, which otherwise sits 4dp under the total.
            if (showDistanceTaxInfo) {
                Text(
                    text = stringResource(R.string.mobility_details_payment_label_distance_tax_info),
                    modifier = Modifier.padding(top = 4.dp),
                    color = OmniAppTheme.colors.onSurface,
                    style = OmniAppTheme.typography.caption
                )
            }
        }
    }
}

@Composable
fun BookingPurchaseItems(
    rentalCost: RentalCalculation,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // Rows follow list order, and an empty list leaves the column empty. A spacer follows
        // every row, including the last, so the total row ends up 8dp of spacer plus its own 8dp
        // padding below the final item.
        rentalCost.components.forEach {
            BookingPurchaseItemRow(it, rentalCost.currency)
            VerticalSpacer(8.dp, Modifier)
        }
    }
}

@Composable
fun BookingPurchaseItemRow(
    component: RentalCalculationComponent,
    currency: String,
    modifier: Modifier = Modifier,
) {
    // Keyed on the component, so the amount string is rebuilt when the component changes and
    // reused otherwise.
    val value by rememberSaveable(component) {
        mutableStateOf(
            formatCurrencyWithSpace(
                amount = component.value,
                currency = currency,
            )
        )
    }
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start
    ) {
        // The weight makes the name take all leftover width and pushes the amount to the right
        // edge. The 16dp end padding keeps a long name from touching the amount.
        Text(
            text = component.name.displayValue(),
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp),
            color = OmniAppTheme.colors.onSurface,
            style = OmniAppTheme.typography.body
        )
        Text(
            text = value,
            color = OmniAppTheme.colors.onSurface,
            style = OmniAppTheme.typography.body
        )
    }
}

@Composable
fun BookingPurchaseTotalRow(
    totalPrice: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start
    ) {
        // Uses the same split as the item rows, in primary colour and subtitle style so the total
        // stands apart from the items.
        Text(
            text = stringResource(R.string.mobility_details_payment_label_total),
            modifier = Modifier
                .weight(1f)
                .padding(end = 16.dp),
            color = OmniAppTheme.colors.primary,
            style = OmniAppTheme.typography.subtitle
        )
        Text(
            text = totalPrice,
            color = OmniAppTheme.colors.primary,
            style = OmniAppTheme.typography.subtitle
        )
    }
}
