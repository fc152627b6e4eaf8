/*
 * Draws the home screen as a full-size surface holding a LazyColumn filled by
 * HomeScreenLazyContent, using the user state, the promo and footer flags, and the view model. By
 * default, the view model is the Koin instance for the activity's store owner. On entering
 * composition, every registered feature receives a REFRESH event.
 */
package app.defaults

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.Arrangement
import app.di9.activityStoreOwner
import time.UiState
import app.theme.CompositionLocals.LocalColors
import org.koin.androidx.compose.koinViewModel

@Composable
fun HomeScreen(
    viewModel: HomeViewModel = koinViewModel(viewModelStoreOwner = activityStoreOwner()),
    paddingValues: PaddingValues = PaddingValues(),
    showPromo: Boolean = true,
    showFooter: Boolean = false
) {
    // A null user is replaced by UiState.Idle() when the list content is built.
    val user = viewModel.currentUser.value
    // Uppdatera alla features
    LaunchedEffect("refreshFeatures") {
        // The constant key runs this once per entry into composition, not on recomposition.
        viewModel.featureRegistry.features.forEach { feature ->
            feature.onEvent(HomeScreenFeature.Event.REFRESH)
        }
    }
    // Top padding is fixed at 80dp, and bottom padding adds 16dp to the caller's bottom inset. For
    // example, 56dp in gives 72dp.
    Surface(
        modifier = androidx.compose.ui.Modifier.fillMaxSize(),
        color = LocalColors.current.base4,
        content = { LazyColumn(
            modifier = androidx.compose.ui.Modifier.fillMaxSize(),
            contentPadding = PaddingValues(
                start = 16.dp,
                top = 80.dp,
                end = 16.dp,
                bottom = paddingValues.calculateBottomPadding() + 16.dp
            ),
            verticalArrangement = Arrangement.spacedBy(16.dp),
            content = HomeScreenLazyContent(user ?: UiState.Idle(), showPromo, showFooter, viewModel),
        )
        }
    )
}
