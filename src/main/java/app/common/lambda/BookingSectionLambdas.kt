/*
 * Holds composable lambdas as stored values. Each is built once inside a private nested object and
 * exposed through a public property. The select-button lambda is the button content used by
 * BookingSelectorFooter. The other two render the section and the footer with the rentalCar1
 * fixture, a fixed price string and do-nothing click handlers.
 */
package app.common.lambda

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.mobility.fixtures.rentalCar1
import app.theme.OmniAppTheme
import se.q8.mobileapp.R

object BookingSectionLambdas {
    /**
     * Typed with a RowScope receiver so it can be passed as OmniPrimaryButton's content.
     */
    val selectButtonLambda: @Composable RowScope.() -> Unit =
        SelectButtonLambda.instance

    val sectionLambda: @Composable () -> Unit =
        SectionLambda.instance

    val priceLambda: @Composable () -> Unit =
        PriceLambda.instance

    private object SelectButtonLambda {
        val instance: @Composable RowScope.() -> Unit = {
            Text(
                text = stringResource(R.string.mobility_setup_cars_list_item_button_select),
                style = OmniAppTheme.typography.mediumParagraph
            )
        }
    }

    private object SectionLambda {
        val instance: @Composable () -> Unit = {
            BookingWithSelectorSection(
                car = rentalCar1,
                onSelectClick = NoOpCallback.instance
            )
        }
    }

    private object PriceLambda {
        val instance: @Composable () -> Unit = {
            BookingSelectorFooter(
                price = "299 SEK",
                onSelectClick = {}
            )
        }
    }
}
