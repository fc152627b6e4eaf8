/*
 * Holds composable lambdas as single shared values, so they are created once instead of on each
 * call. One supplies a button label from a string resource. The other draws the product
 * description card with fixed sample content.
 */
package wash.offers

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R

/**
 * An object's properties are initialized once, on first access, so every caller gets the same
 * lambda instance.
 */
internal object WashOffersComposableSingletons {

    /**
     * The RowScope receiver lets this be passed as a row content slot, such as a button's content.
     * The text is looked up at composition time, so it follows the current locale.
     */
    internal val nextButtonTextLambda: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(R.string.wash_offers_details_button_next)
        )
    }

    /**
     * Fixed sample values with no-op click handlers, so the card renders without navigating. The
     * description is the sample line repeated 50 times.
     */
    internal val descriptionCardLambda: @Composable () -> Unit = {
        val unitFunction1 = NoOpUnitFunctionOne
        val unitFunction2 = NoOpUnitFunctionTwo
        val productName = "Fancy Wash Title"
        val priceInfo = "199 SEK/month"
        val secondaryPrice = "99 SEK/month"
        val badge = "Test campaign"
        val description = "Lorem ipsum dolor bla bla bla.\n".repeat(50)

        WashProductDescriptionScreenContent(
            modifier = Modifier.padding(horizontal = 16.dp),
            name = productName,
            regularPrice = priceInfo,
            discountedPrice = secondaryPrice,
            campaignBadge = badge,
            description = description,
            onGetStartedClick = unitFunction1,
            onBackClick = unitFunction2
        )
    }
}
