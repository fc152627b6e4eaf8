/*
 * Renders one purchased wash product as a tappable card: a branded image, a dashed vertical
 * divider, a text column and a trailing chevron, laid out in a single padded row. The text column
 * shows the licence plate passed through CardNumberTransformation, then the product name, then a
 * caption that depends on the purchase type. onClick goes straight to OmniCard, so the whole card
 * responds to taps.
 */
package wash.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import app.utils.toAnnotatedStringDefaultColor
import app.wash.PurchaseType
import app.wash.WashProduct
import ui.components.DashedDivider
import ui.components.OmniCard
import se.q8.mobileapp.R
import transform.CardNumberTransformation

@Composable
internal fun ActiveWashItem(
    product: WashProduct,
    onClick: () -> Unit
) {
    // Recomputed only when the licence plate changes; only the plain string of the transformed
    // text is kept.
    val animatedNumber = remember(product.licensePlate) {
        // A null licence plate becomes an empty string, so the transformation always gets non-null
        // text.
        CardNumberTransformation.filter(product.licensePlate.orEmpty().toAnnotatedStringDefaultColor()).text.text
    }
    OmniCard(
        modifier = Modifier.fillMaxWidth(),
        onClick = onClick
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Max)
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(R.drawable.wash_purchased_branded),
                contentDescription = null,
                modifier = Modifier
                    .sizeIn(
                        maxWidth = 75.dp,
                        maxHeight = 55.dp
                    )
            )
            DashedDivider(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top
            ) {
                Text(
                    text = animatedNumber,
                    style = OmniAppTheme.typography.title
                )
                Text(
                    text = product.name,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = OmniAppTheme.typography.body
                )
                if (product.type == PurchaseType.MONTHLY_SUBSCRIPTION) {
                    // A null count shows the unlimited label in its place, so a value of 3 formats
                    // as 3, while null formats with the unlimited text.
                    val left = product.washesLeft
                        ?: stringResource(R.string.wash_details_label_unlimited)
                    Text(
                        text = stringResource(R.string.wash_details_label_washes_left, left),
                        color = OmniAppTheme.colors.secondaryText,
                        style = OmniAppTheme.typography.caption
                    )
                } else {
                    // Every type other than a monthly subscription gets the single-wash caption.
                    Text(
                        text = stringResource(R.string.wash_details_label_single_wash),
                        color = OmniAppTheme.colors.secondaryText,
                        style = OmniAppTheme.typography.caption
                    )
                }
            }
            Icon(
                painter = painterResource(R.drawable.ic_cheveron_right),
                contentDescription = null,
                modifier = Modifier.size(16.dp)
            )
        }
    }
}
