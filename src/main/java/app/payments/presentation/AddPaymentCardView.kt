/*
 * Renders a clickable placeholder tile for adding a payment card. It draws a dashed, rounded
 * outline with an add icon and a label centred inside, and passes taps to onClick unless enabled
 * is false.
 */
package app.payments.presentation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.navigation2.dashedBorder
import app.theme.CompositionLocals
import se.q8.mobileapp.R

@Composable
fun AddPaymentCardView(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 20.dp,
    enabled: Boolean = true,
) {
    // Colours come from the composition local, so the border and icon tint follow the current
    // theme.
    val colors = CompositionLocals.LocalColors.current
    // Modifier order matters: the caller's modifier comes first, then the border, and clip
    // precedes clickable so the press indication is cut to the same rounded corners as the
    // outline.
    Box(
        modifier = modifier
            // Dashed outline drawn along the rounded card shape
            .dashedBorder(1.5.dp, colors.lightBorder, RoundedCornerShape(cornerRadius), 3.dp, 3.dp)
            .clip(RoundedCornerShape(cornerRadius))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The content description is null because the label beside the icon already names the
            // action.
            Icon(
                painter = painterResource(R.drawable.ic_add),
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = colors.primary1
            )
            // The 8.dp start padding keeps the label clear of the 16.dp icon in the row.
            Text(
                modifier = Modifier.padding(start = 8.dp),
                text = stringResource(R.string.payment_methods_button_add_card)
            )
        }
    }
}
