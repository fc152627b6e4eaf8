/*
 * Renders the mobility terms-and-conditions string resource as link-aware text in the theme's
 * secondary small-paragraph style, handing any tapped URL to onUrlClick.
 */
package app.booking.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import ui.components.UrlText

@Composable
fun MobilityTermsAndConditions(onUrlClick: (String) -> Unit, modifier: Modifier = Modifier) {
    UrlText(
        modifier = modifier,
        textId = R.string.mobility_button_terms_and_conditions,
        color = OmniAppTheme.colors.secondaryText,
        style = OmniAppTheme.typography.smallParagraph,
        onUrlClick = onUrlClick,
    )
}
