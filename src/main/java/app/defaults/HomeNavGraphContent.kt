/*
 * Supplies the composable body for the home navigation destination.
 */
package app.defaults

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.di9.activityStoreOwner
import org.koin.androidx.compose.koinViewModel

/**
 * The view model comes from Koin scoped to activityStoreOwner(), not to the back stack entry.
 * Padding is read from State inside composition, so a change recomposes the screen.
 */
fun HomeNavGraphContent(paddingValues: State<PaddingValues>): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
  val viewModel: HomeViewModel = koinViewModel(viewModelStoreOwner = activityStoreOwner())
  HomeScreen(
    viewModel = viewModel,
    paddingValues = paddingValues.value,
  )
}
