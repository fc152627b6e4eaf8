/*
 * Builds the content for a full-screen animated destination that shows WashEntryPointScreen
 * filling the available size. The screen receives the entry, the padding State's current value as
 * inner padding, and the graph-scoped view model. Unlike WashScreenContent, it records no
 * navigation event.
 */
package wash

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.rememberGraphViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel

internal fun WashFullScreenContent(paddingState: State<PaddingValues>): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    WashEntryPointScreen(
        navBackStackEntry = entry,
        modifier = Modifier.fillMaxSize(),
        innerPadding = paddingState.value,
        // The wash flow's view model, which the graph's screens and sheets share.
        viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
    )
}
