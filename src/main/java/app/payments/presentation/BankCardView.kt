/*
 * Draws a bank card payment method as a rounded, bordered, clickable tile. BankCardView turns the
 * card into plain values: the vendor icon, a display name and the theme colors. It then passes
 * them to BasicPaymentCardView, which places the label, number, expiry text and icon against the
 * tile's edges. heightFraction is a separate helper that makes a full-width modifier whose height
 * grows with the available width.
 */
package app.payments.presentation

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

@Composable
fun BankCardView(
    card: PaymentMethod.BankCard,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    cornerRadius: Dp = 20.dp,
) {
    val vendorIcon = painterResource(id = card.vendor.iconRes)
    // falls back to the vendor's name when the card has none of its own
    val name = if (card.customName.isBlank()) stringResource(id = card.vendor.labelRes) else card.customName
    // Colors are read from the theme here, so the tile picks up whatever palette the current theme
    // provides.
    val cardBackgroundColor = OmniAppTheme.colors.base1
    val textColor = OmniAppTheme.colors.text

    // modifier, enabled and cornerRadius pass straight through, so callers size and shape the tile
    // exactly as with the basic view.
    BasicPaymentCardView(
        vendorIcon = vendorIcon,
        label = name,
        cardNumber = card.number,
        expiryDate = card.expiryDate,
        backgroundColor = cardBackgroundColor,
        textColor = textColor,
        onClick = onClick,
        enabled = enabled,
        modifier = modifier,
        cornerRadius = cornerRadius,
    )
}

/**
 * Takes already-resolved values and never touches PaymentMethod. The background and border use the
 * same rounded shape. clip comes before clickable, so the press ripple stays inside the rounded
 * corners. With enabled false the tile still draws but ignores taps.
 */
@Composable
fun BasicPaymentCardView(
    vendorIcon: Painter,
    label: String,
    cardNumber: String,
    expiryDate: String,
    backgroundColor: Color,
    textColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    cornerRadius: Dp = 20.dp,
) = Box(
    modifier = modifier
        .defaultMinSize(minWidth = 200.dp, minHeight = 150.dp)    // keeps the card from shrinking below a usable size
        .background(backgroundColor, RoundedCornerShape(cornerRadius))
        .border(
            width = 1.5.dp,
            color = OmniAppTheme.colors.lightBorder,
            shape = RoundedCornerShape(cornerRadius)
        )
        .clip(RoundedCornerShape(cornerRadius))
        .clickable(
            enabled = enabled,
            onClick = onClick,
        ),
) {
    // The 20dp padding keeps all four aligned items the same distance inside the border.
    Box(
        modifier = Modifier
            .fillMaxSize()   // fill layout, allows us to position labels in a corner
            .padding(20.dp),
    ) {
        Text(
            text = label,
            modifier = Modifier.align(Alignment.TopStart),
            color = textColor,
            style = OmniAppTheme.typography.body
        )

        // The number is shown exactly as passed in, because nothing here formats or masks it.
        Text(
            text = cardNumber,
            modifier = Modifier.align(Alignment.CenterStart),
            color = textColor,
            style = OmniAppTheme.typography.heading
        )

        // The expiry date is inserted into a string resource, so the wording around it comes from
        // that resource.
        Text(
            text = stringResource(
                id = R.string.payment_methods_card_expiration_date,
                expiryDate
            ),
            modifier = Modifier.align(Alignment.BottomStart),
            color = textColor,
            style = OmniAppTheme.typography.caption
        )

        // A null description makes the icon decorative for accessibility services.
        Image(
            painter = vendorIcon,
            modifier = Modifier.align(Alignment.BottomEnd),
            contentDescription = null,
        )
    }
}

/**
 * Needs BoxWithConstraintsScope to read maxWidth. It starts a fresh Modifier chain, so it does not
 * extend any existing one. Example: maxWidth 300dp with ratio 0.6f gives a height of 180dp.
 */
fun BoxWithConstraintsScope.heightFraction(ratio: Float): Modifier =
    Modifier
        .fillMaxWidth()
        .height(this.maxWidth * ratio)
