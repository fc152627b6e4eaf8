/*
 * Composable navigation destination that shows MembershipStandaloneScreen full size, with padding
 * read from a shared State.
 */
package account.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import membership.MembershipStandaloneScreen

internal class AccountDetailsContent(
    private val paddingValues: State<PaddingValues>
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * paddingValues.value is read during composition, so a new padding value recomposes the
     * screen; the animation scope and back stack entry are not used.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) =
        MembershipStandaloneScreen(
            modifier = Modifier.fillMaxSize(),
            values = paddingValues.value,
        )
}
