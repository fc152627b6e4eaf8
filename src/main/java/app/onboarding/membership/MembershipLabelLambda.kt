/*
 * Renders the given text as a TickItem and holds no state.
 */
package app.onboarding.membership

import androidx.compose.runtime.Composable

object MembershipLabelLambda {
    @Composable
    operator fun invoke(text: String) {
        TickItem(
            text = text
        )
    }
}
