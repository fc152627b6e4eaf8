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
import androidx.navigation.NavDeepLinkDslBuilder
import app.stationsearch.VelmetroStationSearchScreen
import app.velmetro.ui.VelmetroOptionsScreen
import velmetro.onboarding.VelmetroLocationRationaleScreen
import velmetro.onboarding.VelmetroOnboardingScreen

// The fuel graph's full screens, each filling the destination with the graph's padding and sharing
// the fuel flow's view model.

/** The fuel entry point; also the target of the fuel deep links. */
fun VelmetroSessionRoute(paddingValues: State<PaddingValues>): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    EntryPointScreen(modifier = Modifier.fillMaxSize(), values = paddingValues.value, navBackStackEntry = entry, vm = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)))
}

/** Re-entry into the fuel flow shows the entry point again. */
fun VelmetroReceiptRoute(paddingValues: State<PaddingValues>): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    EntryPointScreen(modifier = Modifier.fillMaxSize(), values = paddingValues.value, navBackStackEntry = entry, vm = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)))
}

fun VelmetroOnboardingRoute(paddingValues: State<PaddingValues>): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    VelmetroOnboardingScreen(modifier = Modifier.fillMaxSize(), values = paddingValues.value, navBackStackEntry = entry, viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)))
}

/** The location permission rationale of the fuel flow. */
fun VelmetroSummaryRoute(paddingValues: State<PaddingValues>): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    VelmetroLocationRationaleScreen(modifier = Modifier.fillMaxSize(), values = paddingValues.value, navBackStackEntry = entry, viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)))
}

fun VelmetroStationsRoute(paddingValues: State<PaddingValues>): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    VelmetroStationSearchScreen(
        id = VelmetroScreen.StationSearch.ROUTE,
        modifier = Modifier.fillMaxSize(),
        values = paddingValues.value,
        navBackStackEntry = entry,
        viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)),
    )
}

/** The pump, payment and confirmation steps. */
fun VelmetroHistoryRoute(paddingValues: State<PaddingValues>): @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    VelmetroOptionsScreen(modifier = Modifier.fillMaxSize(), paddingValues = paddingValues.value, navBackStackEntry = entry, viewModel = koinViewModel(viewModelStoreOwner = rememberGraphViewModelStoreOwner(entry)))
}

/** The `<scheme>://deeplink/fuel` link into the fuel entry point. */
class DeepLinkFuel(private val scheme: String) : (NavDeepLinkDslBuilder) -> Unit {
    override fun invoke(builder: NavDeepLinkDslBuilder) {
        builder.uriPattern = "$scheme://deeplink/fuel"
    }
}
