/*
 * Styles a UrlText built from the given string resource with the small paragraph typography and
 * primary1 color, and hands its link clicks to onUrlClick.
 */
package app.signup.compose

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.OmniAppTheme
import ui.components.UrlText

@Composable
fun TermsAndConditionsClickableSection(
    @StringRes textResource: Int,
    onUrlClick: (url: String) -> Unit,
    modifier: Modifier = Modifier
) {
    UrlText(
        textId = textResource,
        onUrlClick = onUrlClick,
        style = OmniAppTheme.typography.smallParagraph,
        color = OmniAppTheme.colors.primary1,
        modifier = modifier
    )
}
