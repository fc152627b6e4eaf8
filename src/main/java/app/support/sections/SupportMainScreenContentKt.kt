/*
 * Builds the customer service screen: a titled screen with a back action whose content stacks the
 * visit-us section above the other-support section.
 */
package app.support.sections

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import se.q8.mobileapp.R
import time.UiText
import ui.components.UiScreenWithTitle

@Composable
fun SupportMainScreenContent(
    onOpenExternalUrl: (UiText) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Both sections share the caller's onOpenExternalUrl, and the modifier applies only to this
    // outer screen, not the sections.
    UiScreenWithTitle(
        modifier = modifier,
        titleText = UiText.Dynamic(R.string.customer_service_title),
        onBackClick = onBackClick,
        content = {
            SupportVisitUsSection(
                onOpenExternalUrl = onOpenExternalUrl,
            )
            SupportOtherSection(
                onOpenExternalUrl = onOpenExternalUrl,
            )
        }
    )
}
