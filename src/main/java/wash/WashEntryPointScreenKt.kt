/*
 * Wash entry screen, with its WashViewModel scoped to the back stack entry through Koin. The
 * effect takes the pending flag and sets it to false, so only the first view that still sees true
 * starts the entry point coroutine. WashViewModel.onCleared sets the flag back to true, so a new
 * view model runs the entry point again. The content renders washCardsState through UiStateView
 * inside a Surface.
 */
package wash

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import ui.components.UiStateView
import app.navigation2.EntryPointEffect
import kotlinx.coroutines.launch
import timber.log.Timber
import org.koin.androidx.compose.koinViewModel
import time.UiState
import location.LocationPermission

@Composable
fun WashEntryPointScreen(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    innerPadding: PaddingValues = PaddingValues(),
    viewModel: WashViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
    // Runs the wash entry point once if it is still pending.
    EntryPointEffect {
        // Reset `navigationPending` to `false` while returning its old value.
        val shouldFetch = viewModel.navigator.navigationPending.getAndSet(false)
        WashNavHelper.logNavigation(
            "Resetting pending entry point flag to false - old value was: $shouldFetch."
        )

        Timber.i("runEntryPointIfNeeded(): should run: %s", shouldFetch)
        if (shouldFetch) {
            // Launched in viewModelScope, so it is tied to the view model rather than to the
            // composition.
            viewModel.viewModelScope.launch { EntryPointCoroutine(viewModel)() }
        }
    }

    // A null washCardsState is shown as Loading until the view model sets it.
    WashEntryPointContent(
        modifier = modifier,
        state = viewModel.washCardsState.value ?: UiState.Loading<LocationPermission>(),
        innerPadding = innerPadding
    )
}

/**
 * The content defaults to empty, and WashEntryPointScreen passes none.
 */
@Composable
fun WashEntryPointContent(
    state: UiState<*>,
    modifier: Modifier = Modifier,
    innerPadding: PaddingValues = PaddingValues(),
    content: @Composable () -> Unit = {}
) {
    // Wrap UI in a surface.
    Surface(
        modifier = modifier,
        content = {
            // Only the top inner padding is applied to the content.
            UiStateView(
                state,
                Modifier
                    .fillMaxSize()
                    .padding(top = innerPadding.calculateTopPadding())
            ) {
                content()
            }
        }
    )
}
