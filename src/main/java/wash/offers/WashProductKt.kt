/*
 * Renders a tappable card for a wash product. WashProductCard chooses the inner padding based on
 * whether a campaign is present and shows the campaign badge above the content. It then dispatches
 * on the purchase type to one of two content layouts. Both layouts take already-formatted price
 * strings. When a discounted price is given, it is shown in bold and the regular price is struck
 * through; otherwise the regular price stands alone.
 */
package wash.offers

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import app.wash.PurchaseType
import app.wash.WashProduct2
import time.displayValue
import ui.components.OmniCard
import wash.arrowBadge
import wash.washCampaignBadge

@Composable
fun WashProductCard(
    product: WashProduct2,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // With a campaign, the badge above brings its own 12dp top padding, so the content's top
    // padding shrinks to 12dp; without one, the content gets 16dp on every side.
    val contentPadding = if (product.campaign == null) {
        Modifier.padding(16.dp)
    } else {
        Modifier
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 16.dp)
    }

    OmniCard(
        modifier = modifier,
        onClick = onClick,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
        ) {
            product.campaign?.let { campaign ->
                washCampaignBadge(
                    campaign = campaign,
                    modifier = Modifier.padding(start = 12.dp, top = 12.dp),
                )
            }

            // Both branches pass identical arguments and differ only in layout; discountedPrice is
            // null whenever campaignBanner is null.
            when (product.type) {
                PurchaseType.SINGLE -> WashProductSingleContent(
                    header = product.name,
                    regularPrice = product.priceLabel.displayValue(),
                    discountedPrice = product.campaignBanner?.displayValue(),
                    modifier = contentPadding,
                )

                PurchaseType.MONTHLY_SUBSCRIPTION -> WashProductSubscriptionContent(
                    header = product.name,
                    regularPrice = product.priceLabel.displayValue(),
                    discountedPrice = product.campaignBanner?.displayValue(),
                    modifier = contentPadding,
                )
            }
        }
    }
}

@Composable
fun WashProductSingleContent(
    header: String,
    discountedPrice: String?,
    regularPrice: String,
    modifier: Modifier = Modifier,
) {
    val typography = OmniAppTheme.typography
    val colors = OmniAppTheme.colors

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {

        Text(
            text = header,
            style = typography.h4,
        )

        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The bold slot prefers the discounted price: with "79" and "99" it shows "79"
            // followed by a struck-through "99"; with a null discount it shows just "99".
            Text(
                text = discountedPrice ?: regularPrice,
                style = typography.largeParagraphBold,
            )

            if (discountedPrice != null) {
                // The 2dp top padding nudges the smaller struck-through text down so it sits
                // closer to the bold price in this Top-aligned row.
                Text(
                    text = regularPrice,
                    color = colors.secondaryText,
                    textDecoration = TextDecoration.LineThrough,
                    style = typography.smallParagraph,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
            // A weighted spacer absorbs all leftover row width, pushing the arrow badge to the far
            // right regardless of price text length.
            Spacer(
                modifier = Modifier.weight(1f),
            )
            arrowBadge()
        }
    }
}

@Composable
fun WashProductSubscriptionContent(
    header: String,
    discountedPrice: String?,
    regularPrice: String,
    modifier: Modifier = Modifier,
) {
    val typography = OmniAppTheme.typography
    val colors = OmniAppTheme.colors

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The image is decorative (null contentDescription) and capped at 75x55dp so it cannot
        // crowd out the text column.
        Image(
            painter = painterResource(id = R.drawable.wash_purchased_branded),
            contentDescription = null,
            modifier = Modifier.sizeIn(maxWidth = 75.dp, maxHeight = 55.dp),
        )
        // weight(1f) gives the text column all width between the image and the arrow, so long
        // headers wrap instead of pushing the arrow off.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = header,
                style = typography.h4,
            )

            Text(
                text = discountedPrice ?: regularPrice,
                style = typography.largeParagraphBold,
            )

            // Unlike the single layout, the struck-through regular price stacks below the bold
            // price rather than beside it.
            if (discountedPrice != null) {
                Text(
                    text = regularPrice,
                    color = colors.secondaryText,
                    textDecoration = TextDecoration.LineThrough,
                    style = typography.smallParagraph,
                    modifier = Modifier.padding(top = 2.dp),
                )
            }
        }
        // Overrides the row's centre alignment so the arrow sits at the bottom edge of the row.
        arrowBadge(modifier = Modifier.align(Alignment.Bottom))
    }
}
