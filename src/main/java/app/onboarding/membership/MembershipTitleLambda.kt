/*
 * Renders the text passed at call time as a TickItem.
 */
package app.onboarding.membership

import androidx.compose.runtime.Composable

object MembershipTitleLambda {
    @Composable
    operator fun invoke(text: String) {
        TickItem(
            text = text
        )
    }
}
