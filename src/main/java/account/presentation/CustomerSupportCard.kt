/*
 * Pill-shaped row with a headset icon and a string-resource label, clickable only when a click
 * handler is passed; colors and text style come from OmniAppTheme.
 */
package account.presentation

import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.R

@Composable
fun CustomerSupportCard(
    modifier: Modifier = Modifier,
    @StringRes text: Int = R.string.profile_button_customer_service,
    onClick: (() -> Unit)? = null,
) {
    // Modifier order matters here. Background and border come before padding, so they cover the
    // whole pill. The clip sits before clickable, so the touch ripple stays inside the circle.
    // Padding comes last, so the padded area is tappable too. With onClick null, clickable is
    // disabled and gives no ripple or click.
    Row(
        modifier = modifier
            .background(OmniAppTheme.colors.base1, shape = CircleShape)
            .border(
                width = 1.dp,
                color = OmniAppTheme.colors.border,
                shape = CircleShape
            )
            .clip(CircleShape)
            .clickable(enabled = onClick != null) { onClick?.invoke() }
            .padding(vertical = 16.dp, horizontal = 32.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // contentDescription is null because the icon is decorative; the Text beside it carries
        // the meaning.
        Icon(
            painter = painterResource(R.drawable.ic_customer_service_headset),
            contentDescription = null,
            modifier = Modifier
                .size(24.dp),
            tint = OmniAppTheme.colors.iconTint
        )
        // Start padding spaces the label 16 dp from the 24 dp icon.
        Text(
            text = stringResource(text),
            modifier = Modifier.padding(start = 16.dp),
            color = OmniAppTheme.colors.textColor,
            style = OmniAppTheme.typography.body,
        )
    }
}
