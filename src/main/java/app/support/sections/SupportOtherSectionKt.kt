/*
 * Renders a support section with a single card-blocking row. Tapping the row hands the link's
 * string resource to the caller's callback as a UiText rather than a resolved string.
 */
package app.support.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R
import time.UiText
import ui.components.OmniSection

@Composable
fun SupportOtherSection(
    onOpenExternalUrl: (UiText) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The section itself is given enabled = false, and the tap action is set only on the
    // SupportItem below.
    OmniSection(modifier = modifier, enabled = false) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            // The URL stays an unresolved UiText.Dynamic, so turning it into text is left to the
            // onOpenExternalUrl handler, while the title and subtitle are resolved here with
            // stringResource.
            SupportItem(
                onClick = {
                    onOpenExternalUrl(UiText.Dynamic(R.string.customer_service_button_block_card_link_url))
                },
                iconRes = R.drawable.ic_customer_service_block_card,
                title = stringResource(R.string.customer_service_button_block_card_title),
                description = stringResource(R.string.customer_service_button_block_card_subtitle)
            )
        }
    }
}
