/*
 * Builds the content for the wash entry destination. It shows WashEntryPointScreen at full size,
 * with the padding State's current value as inner padding and the view model scoped to the graph.
 */
package wash

import analytics.presentation.TrackEffect
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import navigation.rememberGraphViewModelStoreOwner
import org.koin.androidx.compose.koinViewModel
import app.event.NavigationEvent

/**
 * TrackEffect with WashNavigate is composed before the screen, so this destination reports a
 * navigation event. WashFullScreenContent shows the same screen without this event.
 */
internal fun WashScreenContent(paddingState: State<PaddingValues>): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    TrackEffect(NavigationEvent.WashNavigate)
    WashEntryPointScreen(
        navBackStackEntry = entry,
        modifier = Modifier.fillMaxSize(),
        innerPadding = paddingState.value,
        // The wash flow's view model, which the graph's screens and sheets share.
        viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
    )
}
