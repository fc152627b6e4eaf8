/*
 * Builds the full-screen destination for the finished session screen. It passes on the shared
 * padding and a view model scoped to the navigation graph, so the screen reads the same state that
 * the flow's sheets wrote.
 */
package velmetro.presentation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.rememberGraphViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import app.velmetro.summary.VelmetroFinishedScreen

/**
 * Typed as an AnimatedContentScope lambda, so it serves as a composable screen rather than a
 * sheet; reading paddingValues.value inside it recomposes the screen when padding changes.
 */
fun VelmetroNavContent(paddingValues: State<PaddingValues>): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    VelmetroFinishedScreen(
        modifier = Modifier.fillMaxSize(),
        values = paddingValues.value,
        navBackStackEntry = entry,
        // The fuel flow's view model, which the graph's screens and sheets share.
        viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
    )
}
