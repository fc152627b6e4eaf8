/*
 * Builds the content lambda for the stations destination. The StationsViewModel comes from Koin
 * with the store owner that activityStoreOwner returns, not the back stack entry. The padding
 * State is read during composition, so a change in the padding recomposes the screen.
 */
package stations.screen

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.di9.activityStoreOwner
import org.koin.androidx.compose.koinViewModel

internal fun StationsScreenContent(
    paddingValues: State<PaddingValues>,
): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val storeOwner = activityStoreOwner()

    val viewModel: StationsViewModel = koinViewModel(viewModelStoreOwner = storeOwner)

    StationsScreen(
        id = "main-stations-screen",
        contentPadding = paddingValues.value,
        viewModel = viewModel
    )
}
