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
import app.velmetro.progress.VelmetroInProgressScreen

/**
 * Navigation destination content that renders the velmetro-in-progress screen full size with the
 * shared padding.
 */
internal fun VelmetroNavContent2(paddingValues: State<PaddingValues>): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    // Reading paddingValues.value here makes padding changes recompose this screen.
    VelmetroInProgressScreen(
        modifier = Modifier.fillMaxSize(),
        contentPadding = paddingValues.value,
        navBackStackEntry = entry,
        // The fuel flow's view model, which the graph's screens and sheets share.
        viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
    )
}
