/*
 * Renders the membership content with a dismiss callback that does nothing.
 */
package app.onboarding.membership

import androidx.compose.runtime.Composable

object AboutMembershipSheetLambda {
    @Composable
    operator fun invoke() {
        AboutMembershipContent(
            onDismiss = EmptyCallbackLambda
        )
    }
}
