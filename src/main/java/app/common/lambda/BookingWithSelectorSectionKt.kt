/*
 * Lays out a rental-car card: name, details line, centred image, then a footer row pairing the
 * price with a select button. All data comes from one RentalCarDetails. The click callback is
 * passed through unchanged to the button, and the card holds no state. BookingSelectorFooter and
 * BookingPriceBox can be used alone with just a price string.
 */
package app.common.lambda

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import app.ui.image.ImageView
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.core.domain.model.RentalCarDetails
import time.displayValue
import ui.components.OmniPrimaryButton
import ui.components.OmniSection

@Composable
fun BookingWithSelectorSection(
    car: RentalCarDetails,
    onSelectClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    OmniSection(modifier = modifier) {
        Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {

            Text(
                text = car.name,
                style = OmniAppTheme.typography.largeParagraphBold,
                color = OmniAppTheme.colors.text
            )

            // A null detailsText renders an empty Text rather than dropping the line.
            Text(
                text = car.detailsText?.displayValue() ?: "",
                style = OmniAppTheme.typography.smallParagraph,
                color = OmniAppTheme.colors.secondaryText
            )

            // The modifier puts 16 dp of padding above and below a 120 dp height, 152 dp in all.
            ImageView(
                url = car.imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(vertical = 16.dp)
                    .height(120.dp)
            )

            BookingSelectorFooter(
                price = car.priceText,
                onSelectClick = onSelectClick,
            )
        }
    }
}

@Composable
fun BookingSelectorFooter(price: String, onSelectClick: () -> Unit, modifier: Modifier = Modifier) {
    // Bottom alignment lines the button's base up with the caption under the price.
    Row(
        modifier = modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Bottom
    ) {

        // The price box and the button both take weight 1f, so they split the width left after the
        // 32 dp spacer equally; a 360 dp row gives each 164 dp.
        BookingPriceBox(
            price = price,
            modifier = Modifier.weight(1f)
        )
        Spacer(modifier = Modifier.width(32.dp))

        // The button is fixed at 44 dp tall, and its label comes from the shared select-button
        // lambda.
        OmniPrimaryButton(
            onClick = onSelectClick,
            content = BookingSectionLambdas.selectButtonLambda,
            modifier = Modifier.height(44.dp).weight(1f)
        )
    }
}

@Composable
fun BookingPriceBox(
    price: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.Start
    ) {

        Text(
            text = price,
            style = OmniAppTheme.typography.heading,
            color = OmniAppTheme.colors.text
        )

        Text(
            text = stringResource(R.string.mobility_setup_cars_list_item_cost),
            style = OmniAppTheme.typography.caption,
            color = OmniAppTheme.colors.secondaryText
        )
    }
}
