/*
 * Draws one rental add-on row: the add-on name on the left, an optional formatted surcharge after
 * it, and an optional divider underneath. The composable keeps no state and is driven only by its
 * arguments, so the caller decides for each item whether the divider is drawn.
 */
package app.booking.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.rental.RentalAddOn2
import app.utils.formatCurrency
import app.theme.OmniAppTheme
import se.q8.mobileapp.features.mobility.core.domain.model.Price

@Composable
fun RentalAddOnItemDataCommon(
    item: RentalAddOn2,
    showDivider: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(
                        vertical = 16.dp,
                    ),
            horizontalArrangement = Arrangement.Start,
        ) {
            // weight(1f) gives the name all width left over once the unweighted price text is
            // measured. maxLines = 1 stops long names from growing the row height, and the end
            // padding keeps a 16dp gap before the price.
            Text(
                modifier =
                    Modifier
                        .padding(end = 16.dp)
                        .weight(1f),
                text = item.name,
                color = OmniAppTheme.colors.text,
                maxLines = 1,
                style = OmniAppTheme.typography.smallParagraphBold,
            )
            // Display price information if available
            item.price?.let { priceInfo: Price ->
                val priceText =
                    formatCurrency(
                        amount = priceInfo.value,
                        currency = priceInfo.currency,
                        currencySeparator = " ",
                        prefix = "+ ",
                        postfix = "",
                    )
                        ?: ""
                // When formatCurrency returns null, the text falls back to an empty string. A row
                // whose price object exists but cannot be formatted still renders an empty text
                // slot.
                Text(
                    text = priceText,
                    color = OmniAppTheme.colors.secondaryText,
                    style = OmniAppTheme.typography.smallParagraph,
                )
            }
        }
        // The divider sits below the padded row inside the column, so it spans the full width
        // without the row's vertical padding.
        if (showDivider) {
            Divider(
                color = OmniAppTheme.colors.lightBorder,
                thickness = 1.dp,
            )
        }
    }
}
