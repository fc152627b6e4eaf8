/*
 * Holds a content padding, modifier and dismiss callback, and when invoked inside a composition
 * renders AboutMembershipContent with them.
 */
package app.onboarding.membership

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class AboutMembershipBottomSheetLambda(
    private val changedFlags: Int,
    private val defaultFlags: Int,
    private val contentPadding: PaddingValues,
    private val modifier: Modifier,
    private val onDismiss: () -> Unit
) {
    @Composable
    operator fun invoke() {
        // The stored contentPadding is passed on unchanged under the parameter name paddingValues.
        AboutMembershipContent(
            onDismiss = onDismiss,
            modifier = modifier,
            paddingValues = contentPadding
        )
    }
}
