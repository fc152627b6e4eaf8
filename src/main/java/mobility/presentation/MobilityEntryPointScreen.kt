package mobility.presentation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.currentStateAsState
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import kotlinx.coroutines.launch
import app.mobility.nav.MobilityNavHelper
import org.koin.androidx.compose.koinViewModel
import timber.log.Timber
import ui.components.uiState

/**
 * Composable for the Mobility entry point.
 * Resolves its view model from the given back stack entry.
 *
 * @param navBackStackEntry NavBackStackEntry that owns the view model.
 */
@Composable
fun MobilityEntryPointScreen(
    navBackStackEntry: NavBackStackEntry,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues()
) {
    // The view model is stored in the entry's viewModelStore, so recompositions get the same
    // instance for this back stack entry.
    val viewModel = koinViewModel<MobilityEntryPointViewModel>(viewModelStoreOwner = navBackStackEntry)

    // Keyed on the entry being started, so this effect runs when the screen enters composition and
    // again when a screen above it (the location rationale's restart) goes back to it, not on every
    // recomposition.
    val started = navBackStackEntry.lifecycle.currentStateAsState().value.isAtLeast(Lifecycle.State.STARTED)
    LaunchedEffect(started) {
        if (!started) return@LaunchedEffect
        // getAndSet clears the flag in one step, so the entry point runs at most once even if the
        // screen composes again.
        val shouldRun = viewModel.entryPointFlag.active.getAndSet(false)
        MobilityNavHelper.logMessage("Resetting pending entry point flag to false - old value was: $shouldRun.")
        Timber.i("runEntryPointIfNeeded(): should run: %s", shouldRun)
        if (shouldRun) {
            // Launched in viewModelScope so the work is not cancelled when this effect leaves
            // composition.
            viewModel.viewModelScope.launch {
                viewModel.onStartAsync()
            }
        }
    }
    
    BackHandler(onBack = viewModel::exitMobility)
    
    Surface(modifier = modifier) {
        Column(verticalArrangement = Arrangement.Top) {
            // Top and bottom padding are applied as spacers around the state content.
            Spacer(modifier = Modifier.height(contentPadding.calculateTopPadding()))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                viewModel.uiState.value?.uiState(
                    modifier = Modifier.fillMaxSize(),
                    content = MobilityEntryComposables.MobilityEntryPointLambda
                )
            }
            Spacer(modifier = Modifier.height(contentPadding.calculateBottomPadding()))
        }
    }
}
