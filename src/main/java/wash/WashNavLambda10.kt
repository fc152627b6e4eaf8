package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import features.wash.migration.WashMigrationScreen

/**
 * Entry comes first and modifier second here, unlike most screens in this graph.
 */
internal val WashNavLambda10: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStackEntry ->
        WashMigrationScreen(backStackEntry, Modifier.fillMaxSize())
    }
