/*
 * Shows the migration screen at full size, giving it the back stack entry and a view model that
 * Koin resolves in the store of the owner remembered for this entry.
 */
package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.rememberGraphViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import features.wash.migration.WashMigrationScreen

internal val WashNavLambda10: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        // The migrated products' details read this screen's view model.
        WashMigrationScreen(backStackEntry, Modifier.fillMaxSize(), koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(backStackEntry)))
    }
