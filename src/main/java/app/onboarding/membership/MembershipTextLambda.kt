/*
 * Captures one text at construction and renders it as a TickItem each time it is invoked.
 */
package app.onboarding.membership

import androidx.compose.runtime.Composable

class MembershipTextLambda(
    private val text: String,
    private val changedFlags: Int
) {
    @Composable
    operator fun invoke() {
        TickItem(
            text = text
        )
    }
}
