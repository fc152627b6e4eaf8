/*
 * Composable navigation destination that fills the space with AccountScreen and hands it the
 * current value of a shared padding State.
 */
package account.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

internal class AccountMainContent(
    private val paddingValues: State<PaddingValues>
) : @Composable (AnimatedContentScope, NavBackStackEntry) -> Unit {

    /**
     * Because the State is read here and not in the constructor, padding updates reach
     * AccountScreen through recomposition.
     */
    @Composable
    override fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) =
        AccountScreen(
            modifier = Modifier.fillMaxSize(),
            values = paddingValues.value,
        )
}
