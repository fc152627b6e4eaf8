/*
 * Renders the welcome screen at full size as the content of an animated navigation route. Padding
 * is read from state during composition, so a new padding value recomposes the screen.
 */
package app.migration.bankid

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

class MigrationFullScreenRouteContent(
    private val paddingValues: State<PaddingValues>,
) {

    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        MigrationViaBankIdWelcomeScreen(
            modifier = Modifier.fillMaxSize(),
            values = paddingValues.value
        )
    }
}
