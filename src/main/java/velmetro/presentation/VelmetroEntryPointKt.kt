/*
 * Builds the fuel entry-point screen. EntryPointScreen gets a VelmetroViewModel, starts observing
 * the current user and passes the view model's primary action state and back handler to
 * EntryPointContent. EntryPointContent draws a header with a back button and places the state's
 * uiState block between two spacers. The content passed in is debugContent, which prints
 * view-model values as label and value pairs.
 */
package velmetro.presentation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.BuildConfig
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import time.UiState
import ui.components.uiState

// Lists the view model's state; shown only outside release builds.
@Composable
fun debugContent(vm: VelmetroViewModel) {
    // The comparison ignores case, so a build type of "Release" also hides the list.
    if (!BuildConfig.BUILD_TYPE.equals("release", true))
        Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.Top) {
            // Each pair prints its label, then value.toString(), so a null value appears as the
            // text "null".
            listOf(
                "entryPointState" to vm.primaryActionState.value,
                "currentStep" to vm.currentStep,
                "busy" to vm.isBusy.value,
                "sessionRestoration" to vm.pumpsState.value,
                "station" to vm.pumpState,
                "selectedStation" to vm.selectedStation,
                "pumps" to vm.availablePumps,
                "selectedPump" to vm.selectedPump,
                "locationPermission" to vm.locationPermissionState,
                "currentUser" to vm.currentUser?.accountId,
                "availablePaymentMethods" to vm.paymentMethodsResult.value,
                "selectedPaymentMethod" to vm.selectedPaymentMethod,
                "preFuelState" to vm.dataState.value,
                "velmetroSession" to vm.sessionState,
                "velmetroCancellation" to vm.fleetCardState.value
            ).forEach { (key, value) ->
                Text(text = key, style = OmniAppTheme.typography.smallParagraphBold)
                Text(text = value.toString(), style = OmniAppTheme.typography.tinyParagraph)
                Divider(modifier = Modifier.padding(vertical = 8.dp))
            }
        }
}

@Composable
fun EntryPointContent(
    state: UiState<*>,
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    onBackClick: () -> Unit,
    content: @Composable () -> Unit = { Unit }
) {
    // The caller's modifier goes on the Surface, while the padding values are applied inside the
    // Column that fills it.
    Surface(
        modifier = modifier
    ) {
        Column(
            modifier = Modifier.fillMaxSize().padding(values),
            verticalArrangement = Arrangement.Top
        ) {
            VelmetroHeader(
                label = stringResource(R.string.fuel_title),
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                onBackClick = onBackClick,
            )
            // This spacer and the one after the state block have equal weight, so they split the
            // leftover height and the block sits vertically centred below the header.
            Spacer(modifier = Modifier.weight(1f))
            // The content is not drawn directly; it is handed to the state's uiState extension as
            // its trailing lambda.
            state.uiState(
                modifier = Modifier.fillMaxWidth()
            ) {
                content()
            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
}

/**
 * The default view model is scoped to navBackStackEntry, so the same instance is reused for as
 * long as that entry stays on the back stack.
 */
@Composable
fun EntryPointScreen(
    modifier: Modifier = Modifier,
    values: PaddingValues = PaddingValues(),
    navBackStackEntry: NavBackStackEntry,
    vm: VelmetroViewModel = koinViewModel<VelmetroViewModel>(viewModelStoreOwner = navBackStackEntry)
) {
    // The constant key makes the effect run once when the screen enters composition. Any coroutine
    // observeCurrentUser launches in the effect's scope is cancelled when the screen leaves
    // composition.
    LaunchedEffect("currentUser") {
        vm.observeCurrentUser(this)
    }

    EntryPointContent(
        state = vm.primaryActionState.value,
        modifier = modifier,
        values = values,
        onBackClick = vm::goBack,
        content = {
            debugContent(vm)
        }
    )
}
