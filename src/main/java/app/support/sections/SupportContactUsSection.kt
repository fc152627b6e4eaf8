/*
 * Shows a support contact block of two tappable rows, stacked top-down and split by a themed
 * divider, inside an OmniSection; neither row opens a link itself, and each hands its link
 * resource to the caller's callback.
 */
package app.support.sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.TabRowDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import time.UiText
import ui.components.OmniSection

/**
 * The modifier styles only the outer section, while the inner column always fills its width.
 */
@Composable
fun SupportContactUsSection(
    onOpenExternalUrl: (UiText) -> Unit,
    modifier: Modifier = Modifier,
) {
    OmniSection(modifier = modifier) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top
        ) {
            // The link is passed as a resource id wrapped in UiText.Dynamic, so the caller
            // resolves the actual URL string.
            SupportItem(
                onClick = {
                    onOpenExternalUrl(UiText.Dynamic(R.string.customer_service_button_call_us_link_url))
                },
                iconRes = R.drawable.ic_customer_service_headset,
                title = stringResource(R.string.customer_service_button_call_us_title),
                description = stringResource(R.string.customer_service_button_call_us_subtitle)
            )
            // Separates the two rows, with its colour taken from the theme's divider colour.
            TabRowDefaults.Divider(color = OmniAppTheme.colors.divider)
            // Follows the same pattern as the row above, using the abroad link, texts and web
            // icon.
            SupportItem(
                onClick = {
                    onOpenExternalUrl(UiText.Dynamic(R.string.customer_service_button_call_us_abroad_link_url))
                },
                iconRes = R.drawable.ic_customer_service_web,
                title = stringResource(R.string.customer_service_button_call_us_abroad_title),
                description = stringResource(R.string.customer_service_button_call_us_abroad_subtitle)
            )
        }
    }
}
