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
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import container.KoinAppContext
import diagnostics.DebugLog
import extras.CreationExtrasFactory
import injection.KoinHolder
import kotlinx.coroutines.launch
import timber.log.Timber
import navargs.NavArgumentsExtras
import remoteconfig.KoinComposeSupport
import remoteconfig.ViewModelOwnerHelper
import resolution.ViewModelResolver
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
    val owner = ViewModelOwnerHelper.owner(navBackStackEntry)
    val extras = CreationExtrasFactory.defaultExtras(owner)
    
    // Fails fast if Koin has not been started before this screen composes.
    val koinApplication = KoinHolder.application
        ?: throw IllegalStateException("KoinApplication has not been started")
    val scope = (koinApplication.instance as KoinAppContext).rootScope
    
    // Navigation arguments take precedence over the default extras
    val entry = owner as? NavBackStackEntry
    val arguments = entry?.arguments
    // When the entry carries navigation arguments, these extras replace the defaults entirely.
    val navExtras = if (arguments != null) NavArgumentsExtras.toExtras(arguments, owner) else null
    
    // The view model is stored in the owner's viewModelStore, so recompositions get the same
    // instance for this back stack entry.
    val viewModel = ViewModelResolver.resolve(
        MobilityEntryPointViewModel::class,
        owner.viewModelStore,
        null,
        navExtras ?: extras,
        null,
        scope,
        null
    ) as MobilityEntryPointViewModel
    
    KoinComposeSupport.release()
    
    // A constant key runs this effect once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect("entryPoint") {
        // getAndSet clears the flag in one step, so the entry point runs at most once even if the
        // screen composes again.
        val shouldRun = viewModel.entryPointFlags.pendingEntryPoint.getAndSet(false)
        DebugLog.log("Resetting pending entry point flag to false - old value was: $shouldRun.")
        Timber.i("runEntryPointIfNeeded(): should run: %s", shouldRun)
        if (shouldRun) {
            // Launched in viewModelScope so the work is not cancelled when this effect leaves
            // composition.
            viewModel.viewModelScope.launch {
                viewModel.runEntryPoint()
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
                uiState(
                    state = viewModel.contentState.value,
                    modifier = Modifier.fillMaxSize(),
                    errorContent = MobilityEntryComposables.entryPointLambda
                )
            }
            Spacer(modifier = Modifier.height(contentPadding.calculateBottomPadding()))
        }
    }
}
