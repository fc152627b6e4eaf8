/*
 * Shows a fleet payment card by mapping its vendor, name, number and expiry onto the shared basic
 * card view. It uses fixed theme background and text colours, and it passes click handling,
 * enabled state and corner radius straight through.
 */
package app.payments.presentation

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.features.payments.domain.model.PaymentMethod

@Composable
fun FleetCardView(
    card: PaymentMethod.FleetCard,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    cornerRadius: Dp = 20.dp
) {
    val vendorLogoId = card.vendor.iconRes
    val imagePainter = painterResource(id = vendorLogoId)
    // A custom name that is null, empty or only whitespace is ignored, so "  " shows the vendor's
    // label.
    val cardTitle = card.customName.takeIf { !it.isNullOrBlank() } ?: stringResource(card.vendor.labelRes)
    BasicPaymentCardView(
        modifier = modifier,
        vendorIcon = imagePainter,
        label = cardTitle,
        cardNumber = card.number,
        expiryDate = card.expiryDate,
        backgroundColor = OmniAppTheme.colors.base1,
        textColor = OmniAppTheme.colors.text,
        onClick = onClick,
        enabled = enabled,
        cornerRadius = cornerRadius
    )
}
