/*
 * Places an info icon beside the clickable terms text inside an AlertBox with its tab hidden. URL
 * clicks from the text go straight through to the caller's onUrlClick.
 */
package app.signup.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.theme.OmniAppTheme
import se.q8.mobileapp.R
import ui.components.AlertBox

/**
 * The modifier parameter applies only to the outer AlertBox; the inner row, icon and text use
 * their own fixed modifiers.
 */
@Composable
fun TermsAndConditionsAlertBox(
    onUrlClick: (url: String) -> Unit,
    modifier: Modifier = Modifier
) {
    AlertBox(
        modifier = modifier,
        showTab = false
    ) {
        // Top alignment keeps the icon level with the first line when the terms text wraps, and
        // the 8 dp spacing separates the icon from the text.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // A null contentDescription leaves this decorative icon out of accessibility
            // announcements.
            Icon(
                painter = painterResource(R.drawable.ic_alert_info),
                contentDescription = null,
                tint = OmniAppTheme.colors.primary1
            )
            TermsAndConditionsClickableSection(
                textResource = R.string.sign_up_consent,
                onUrlClick = onUrlClick,
                modifier = Modifier.padding(top = 1.dp)
            )
        }
    }
}
