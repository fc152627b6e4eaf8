/*
 * Renders a support section with one row linking to the website. Tapping the row passes the
 * website URL resource to the caller's callback.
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
fun SupportVisitUsSection(
    onOpenExternalUrl: (UiText) -> Unit,
    modifier: Modifier = Modifier,
) {
    OmniSection(modifier = modifier, enabled = false) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            // Unlike the card-blocking row, this call passes no description, so SupportItem's
            // default for that parameter applies.
            SupportItem(
                onClick = {
                    onOpenExternalUrl(UiText.Dynamic(R.string.customer_service_button_website_link_url))
                },
                iconRes = R.drawable.ic_customer_service_laptop,
                title = stringResource(R.string.customer_service_button_website)
            )
        }
    }
}
