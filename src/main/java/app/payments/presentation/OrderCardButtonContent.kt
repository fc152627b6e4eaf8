/*
 * Draws the order-card link as underlined small text in the secondary colour with vertical
 * padding, and calls onClick when tapped. The string, colours and typography all come from the
 * current composition. It therefore only works inside a theme that provides LocalColors and
 * LocalTypography. The LazyItemScope receiver confines it to lazy list items.
 */
package app.payments.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.theme.CompositionLocals.LocalColors
import app.theme.AppTypography.LocalTypography
import se.q8.mobileapp.R

@Composable
fun LazyItemScope.OrderCardButtonContent(onClick: () -> Unit) {
    val text = stringResource(R.string.payment_methods_button_order_card)
    val colors = LocalColors.current
    val typography = LocalTypography.current
    // Padding comes before clickable, so the 16 dp bands above and below the text are outside the
    // tap target.
    Text(
        text = text,
        modifier = Modifier
            .padding(vertical = 16.dp)
            .clickable(onClick = onClick),
        color = colors.secondaryText,
        style = typography.smallParagraph,
        textDecoration = TextDecoration.Underline,
    )
}
