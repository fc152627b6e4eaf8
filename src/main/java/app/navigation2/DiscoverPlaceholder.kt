package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

/**
 * Content of the Discover tab's destination, which shows nothing.
 */
internal object DiscoverPlaceholder {
    val placeholderLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {}
}
