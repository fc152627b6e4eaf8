/*
 * Lays out the confirmation step of a wash purchase in one column: product name and price, then
 * the license plate and payment method in tappable frames, then an optional subscription footer
 * and a swipe-to-confirm button. The prices are formatted once and remembered across
 * recompositions. The caller owns all state and receives the two change clicks and the
 * confirmation through callbacks.
 */
package app.wash.purchase

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.velmetro.pumps.SelectedItemFrame
import app.payments.presentation.SelectedPaymentMethodFrame
import app.payments.presentation.iconPainter
import app.theme.OmniAppTheme
import app.utils.formatCurrencyWithSpace
import app.utils.textResource
import app.utils.toAnnotatedStringDefaultColor
import app.wash.PurchaseType
import app.wash.WashProduct2
import se.q8.mobileapp.R
import se.q8.mobileapp.features.mobility.core.domain.model.Price
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod
import transform.CardNumberTransformation
import ui.components.SwipeableButton

@Composable
fun WashPurchaseConfirmationStep(
    product: WashProduct2,
    licensePlate: String,
    paymentMethod: PaymentMethod,
    finalPrice: Price,
    onChangePaymentMethodClick: () -> Unit,
    onChangeLicensePlateClick: () -> Unit,
    onConfirm: () -> Unit,
    modifier: Modifier = Modifier
) {
    // A discount appears only when the final price differs from the list price and a campaign
    // exists. For example, list price 200 and final 150 with a campaign yields the formatted
    // campaign price, while final 200 yields null. The amount shown is the campaign's price, not
    // finalPrice.
    val discountedPrice = remember(product, finalPrice) {
        val campaign = product.campaign
        val showDiscount = finalPrice.value != product.price && campaign != null

        if (showDiscount)
            // The campaign is non-null here because showDiscount already requires it.
            formatCurrencyWithSpace(campaign!!.price, campaign.currency)
        else null
    }

    // This is recomputed only when the product changes. It is the main price when there is no
    // discount, and the struck-through price when there is one.
    val originalPrice = remember(product) { formatCurrencyWithSpace(product.price, product.currency) }
    val isSubscription = product.type == PurchaseType.MONTHLY_SUBSCRIPTION

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            text = product.name,
            style = OmniAppTheme.typography.largeParagraphBold
        )

        Row(
            modifier = Modifier
                .padding(top = 8.dp, bottom = 40.dp)
        ) {
            // Only monthly subscriptions get the billing label. The weighted spacer pushes the
            // price column to the right edge in both cases.
            if (isSubscription) {
                Text(
                    text = stringResource(R.string.wash_setup_confirm_label_billed),
                    color = OmniAppTheme.colors.secondaryText,
                    style = OmniAppTheme.typography.mediumParagraph
                )
            }
            Spacer(modifier = Modifier.weight(1f))
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.End
            ) {
                Text(
                    text = discountedPrice ?: originalPrice,
                    style = OmniAppTheme.typography.h3
                )

                // With a discount, the original price is shown below the discounted one with a
                // strike-through.
                if (discountedPrice != null) {
                    Text(
                        text = originalPrice,
                        style = OmniAppTheme.typography.mediumParagraph,
                        textDecoration = TextDecoration.LineThrough
                    )
                }
            }
        }

        Text(
            text = stringResource(R.string.wash_setup_confirm_license_plate_title),
            modifier = Modifier.padding(bottom = 8.dp),
            style = OmniAppTheme.typography.largeParagraphBold
        )

        // Tapping this frame only calls onChangeLicensePlateClick. It shares the full width and 84
        // dp height with the payment frame below.
        SelectedItemFrame(
            modifier = Modifier
                .fillMaxWidth()
                .height(84.dp),
            onClick = onChangeLicensePlateClick
        ) {
            // The plate goes through the card-number visual transformation, and only the resulting
            // text is displayed. The formatting is therefore display-only, and licensePlate itself
            // is unchanged.
            Text(
                text = CardNumberTransformation.filter(licensePlate.toAnnotatedStringDefaultColor()).text,
                modifier = Modifier
                    .align(Alignment.Center),
                style = OmniAppTheme.typography.largeParagraphBold,
            )
        }

        Text(
            text = stringResource(R.string.wash_setup_confirm_payment_method_title),
            modifier = Modifier.padding(top = 32.dp, bottom = 8.dp),
            style = OmniAppTheme.typography.largeParagraphBold
        )

        // The label is the payment method's number, and a tap only calls
        // onChangePaymentMethodClick.
        SelectedPaymentMethodFrame(
            painter = paymentMethod.iconPainter(),
            label = paymentMethod.number,
            onClick = onChangePaymentMethodClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(84.dp)
        )

        // This weighted spacer takes the leftover column height, so the footer and button sit at
        // the bottom.
        Spacer(modifier = Modifier.weight(1f))

        // The footer text is shown only for monthly subscriptions. It uses textResource rather
        // than stringResource.
        if (isSubscription) {
            Text(
                text = textResource(R.string.wash_setup_confirm_footer),
                modifier = Modifier
                    .padding(
                        top = 32.dp,
                        bottom = 24.dp
                    )
            )
        }

        // Swiping calls onConfirm. Because resetAfterConfirm is true, the button is asked to reset
        // after each confirmation.
        SwipeableButton(
            label = stringResource(R.string.wash_setup_confirm_button_slide),
            onConfirm = onConfirm,
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 32.dp)
                .requiredHeight(64.dp),
            resetAfterConfirm = true
        )
    }
}
