/*
 * Renders purchased wash products as clickable cards. PurchasedWashProduct and
 * FeaturedPurchasedWashProduct both derive an optional status label with statusText, wrap their
 * body in OmniCard and hand the product's fields to PurchasedWashProductContent. That content
 * shows a header built by nameHeader, the formatted license plate, and either a single-wash row or
 * a subscription row chosen by the purchase type. When a status exists, it is drawn as a textBadge
 * coloured by stateBadgeColor; the two cards differ only in the illustration and in where that
 * badge is placed.
 */
package wash.purchased

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import app.theme.OmniAppTheme.colors
import app.theme.OmniAppTheme.typography
import app.utils.toAnnotatedStringDefaultColor
import app.wash.PurchaseType
import app.wash.WashProduct
import ui.components.OmniCard
import se.q8.mobileapp.R
import time.UiText
import time.displayValue
import transform.transformLicensePlate
import wash.arrowBadge
import wash.washProductIllustration
import wash.textBadge

@Composable
internal fun PurchasedWashProductContent(
    header: UiText,
    licensePlate: String,
    type: PurchaseType,
    count: Int?,
    modifier: Modifier = Modifier,
) {
    // Formatted license plate, kept across configuration changes
    val maskedLicensePlate = rememberSaveable(licensePlate) {
        // The plate is wrapped as an annotated string, passed through transformLicensePlate, and
        // reduced back to its plain string; keying on licensePlate means a new plate discards the
        // saved value and recomputes it.
        transformLicensePlate(licensePlate.toAnnotatedStringDefaultColor()).text.text
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            modifier = Modifier.padding(bottom = 4.dp),
            text = header.displayValue(),
            style = OmniAppTheme.typography.title
        )
        // Count reaches only the subscription branch; a single purchase ignores it even when it is
        // non-null.
        when (type) {
            PurchaseType.SINGLE -> {
                PurchasedSingleWashProductContent(
                    licensePlate = maskedLicensePlate,
                )
            }
            PurchaseType.MONTHLY_SUBSCRIPTION -> {
                PurchasedWashSubscriptionProductContent(
                    licensePlate = maskedLicensePlate,
                    count = count
                )
            }
        }
    }
}

@Composable
private fun PurchasedWashSubscriptionProductContent(
    licensePlate: String,
    count: Int?
) {
    Text(
        modifier = Modifier.padding(bottom = 16.dp),
        text = licensePlate,
        style = typography.h2,
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
    ) {
        // When count is null, the unlimited label becomes the format argument instead of a number,
        // e.g. 3 fills the washes-left string with 3 and null fills it with the unlimited text;
        // weight(1f) lets this text take the free width so the arrow stays at the row's end.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(bottom = 2.dp),
            text = stringResource(
                id = R.string.wash_details_label_washes_left, count
                    ?: stringResource(id = R.string.wash_details_label_unlimited)
            ),
            style = typography.mediumParagraph,
            color = colors.secondaryText
        )
        arrowBadge()
    }
}

@Composable
private fun PurchasedSingleWashProductContent(
    licensePlate: String,
) {
    Row(
        verticalAlignment = Alignment.Bottom
    ) {
        // The plate takes all width not used by the arrow, and bottom alignment lines the badge up
        // with the plate text's lower edge.
        Text(
            modifier = Modifier
                .weight(1f)
                .padding(end = 8.dp),
            text = licensePlate,
            style = OmniAppTheme.typography.h2,
        )
        arrowBadge()
    }
}

@Composable
fun PurchasedWashProduct(
    product: WashProduct,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    // statusText is a plain function, so it can run inside remember; the label is recomputed only
    // when a product unequal to the previous one arrives.
    val status = remember(product) {
        statusText(product.status, product.type)
    }
    OmniCard(
        modifier = modifier,
        onClick = onClick,
    ) {
        Column(
            verticalArrangement = Arrangement.Top
        ) {
            // The if block both emits the badge above the content and yields the content's
            // padding: with a badge the top padding drops to 12.dp, without one all sides get
            // 16.dp.
            val modifier2 = if (status != null) {
                textBadge(
                    text = status.displayValue(),
                    backgroundColor = product.status.stateBadgeColor(),
                )
                Modifier.padding(
                    start = 16.dp,
                    top = 12.dp,
                    end = 16.dp,
                    bottom = 16.dp
                )
            } else {
                Modifier.padding(16.dp)
            }
            PurchasedWashProductContent(
                modifier = modifier2,
                header = product.nameHeader(),
                licensePlate = product.licensePlate.orEmpty(),
                type = product.type,
                count = product.washesLeft,
            )
        }
    }
}

@Composable
fun FeaturedPurchasedWashProduct(
    product: WashProduct,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    val status = remember(product) {
        statusText(product.status, product.type)
    }
    OmniCard(
        modifier = modifier,
        onClick = onClick,
    ) {
        // Because the badge is emitted after the Column inside a Box, it is drawn over the
        // illustration at the top-start corner, and the content padding does not depend on whether
        // a badge exists.
        Box {
            Column(
                verticalArrangement = Arrangement.Top
            ) {
                washProductIllustration()
                PurchasedWashProductContent(
                    modifier = Modifier.padding(vertical = 24.dp, horizontal = 16.dp),
                    header = product.nameHeader(),
                    licensePlate = product.licensePlate.orEmpty(),
                    type = product.type,
                    count = product.washesLeft,
                )
            }
            if (status != null) {
                textBadge(
                    text = status.displayValue(),
                    modifier = Modifier.align(Alignment.TopStart),
                    backgroundColor = product.status.stateBadgeColor(),
                )
            }
        }
    }
}

/**
 * Subscriptions show the product name alone; a single purchase joins the single-wash label and the
 * name with " - ", e.g. a product named Premium gives the label followed by " - Premium".
 */
@Composable
@ReadOnlyComposable
private fun WashProduct.nameHeader(): UiText = when (type) {
    PurchaseType.MONTHLY_SUBSCRIPTION -> {
        UiText.Plain(name)
    }
    PurchaseType.SINGLE -> {
        UiText.Compound(
            UiText.Dynamic(resId = R.string.wash_details_label_single_wash),
            UiText.Plain(name),
            separator = " - "
        )
    }
}

/**
 * Returns null when no badge should appear: a fully cancelled subscription, or a single purchase
 * in any state other than ACTIVE or CANCELLING.
 */
fun statusText(
    state: WashProduct.PurchaseStatus,
    type: PurchaseType
): UiText.Dynamic? {
    return when (type) {
        PurchaseType.MONTHLY_SUBSCRIPTION -> {
            when (state) {
                WashProduct.PurchaseStatus.ACTIVE -> {
                    UiText.Dynamic(resId = R.string.wash_details_status_active)
                }
                WashProduct.PurchaseStatus.PROCESSING -> {
                    UiText.Dynamic(resId = R.string.wash_details_status_processing)
                }
                // Both failure states map to the same update-card label.
                WashProduct.PurchaseStatus.FAILED, WashProduct.PurchaseStatus.RENEWAL_FAILURE -> {
                    UiText.Dynamic(resId = R.string.wash_details_status_update_card)
                }
                WashProduct.PurchaseStatus.CANCELLING -> {
                    // A subscription being cancelled still shows the active label.
                    UiText.Dynamic(resId = R.string.wash_details_status_active)
                }
                WashProduct.PurchaseStatus.CANCELLED -> {
                    UiText.Dynamic(resId = R.string.wash_details_status_cancelled)
                }
                WashProduct.PurchaseStatus.FULLY_CANCELLED -> {
                    null
                }
            }
        }
        PurchaseType.SINGLE -> {
            when (state) {
                WashProduct.PurchaseStatus.ACTIVE -> {
                    UiText.Dynamic(resId = R.string.wash_details_status_ready)
                }
                // A single wash being cancelled still reads as ready.
                WashProduct.PurchaseStatus.CANCELLING -> {
                    UiText.Dynamic(resId = R.string.wash_details_status_ready)
                }
                else -> {
                    null
                }
            }
        }
    }
}

/**
 * PROCESSING, FAILED, RENEWAL_FAILURE and CANCELLED use red2; ACTIVE, CANCELLING and
 * FULLY_CANCELLED use primary2. The mapping depends only on the status, so a single purchase gets
 * the same colour as a subscription in the same state.
 */
@ReadOnlyComposable
@Composable
fun WashProduct.PurchaseStatus.stateBadgeColor(): Color = when (this) {
    WashProduct.PurchaseStatus.ACTIVE -> {
        OmniAppTheme.colors.primary2
    }
    WashProduct.PurchaseStatus.PROCESSING -> {
        OmniAppTheme.colors.red2
    }
    WashProduct.PurchaseStatus.FAILED, WashProduct.PurchaseStatus.RENEWAL_FAILURE -> {
        OmniAppTheme.colors.red2
    }
    WashProduct.PurchaseStatus.CANCELLING -> {
        OmniAppTheme.colors.primary2
    }
    WashProduct.PurchaseStatus.CANCELLED -> {
        OmniAppTheme.colors.red2
    }
    WashProduct.PurchaseStatus.FULLY_CANCELLED -> {
        OmniAppTheme.colors.primary2
    }
}
