/*
 * Shows the wash flow's location-permission rationale page and wires it to the location permission
 * request. The stateful entry point takes a WashViewModel scoped to the navigation back stack
 * entry, builds the permission state, and hands its rationale flag and click actions to a
 * stateless content composable that only lays out the header, image, texts and button. Changes to
 * the grant are relayed through a launched effect. The content never touches permission state
 * itself, so it can be shown with plain values and lambdas.
 */
package app.stations.noop

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavBackStackEntry
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import app.theme.OmniAppTheme
import ui.components.UiScreenBottomContentPadding
import time.UiText
import time.displayValue
import ui.components.OmniPrimaryButton
import ui.components.SingleRowHeader
import location.permission.rememberOmniLocationPermission
import org.koin.androidx.compose.koinViewModel
import se.q8.mobileapp.R
import wash.WashViewModel

/**
 * Koin resolves the view model against navBackStackEntry, so composables given that same entry as
 * owner receive the same WashViewModel instance.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun WashLocationRationaleScreen(
    modifier: Modifier = Modifier,
    navBackStackEntry: NavBackStackEntry,
    viewModel: WashViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry)
) {
    // Read during composition because opening the settings runs later, outside composition,
    // where LocalContext cannot be read.
    val context = LocalContext.current
    // The settings action is built from the view model and the context captured above, and is
    // handed to the permission helper rather than invoked here.
    val permissionState =
        rememberOmniLocationPermission(
            openSettings = OpenAppSettingsAction(viewModel, context)
        )

    // Keyed on the grant so the effect runs again whenever the grant state flips either way.
    LaunchedEffect(permissionState.allPermissionsGranted) {
        // Runs in the effect's coroutine, so a further grant change cancels a still-running call
        // before starting a new one.
        WashLocationRationaleEffect(permissionState, viewModel)
    }

    // Registered but disabled, so system back is not intercepted here
    BackHandler(enabled = false, onBack = RationaleSkipAction(viewModel))

    // The rationale flag drives the noLocation text choice below, and the header's back goes to
    // the dismiss action rather than the disabled skip handler. The share callback is remembered
    // per permissionState instance, so recompositions reuse the same lambda.
    WashLocationRationaleScreenContent(
        permissionState.shouldShowRationale,
        onBackClick = RationaleDismissAction(viewModel),
        modifier = modifier,
        onShareLocationClick = remember(permissionState) { LaunchPermissionRequestFunction(permissionState) }
    )
}

@Composable
fun WashLocationRationaleScreenContent(
    noLocation: Boolean,
    onShareLocationClick: () -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Remembered so the scroll position survives recomposition.
    val scrollState = rememberScrollState()

    // With noLocation true, the settings hint follows the shared subtitle with a blank line
    // between them. For example, shouldShowRationale = true shows both strings, while false shows
    // only the subtitle resource.
    val subtitle: UiText = if (noLocation) {
        UiText.Compound(
            UiText.Dynamic(R.string.wash_onboarding_no_location_subtitle),
            UiText.Dynamic(R.string.no_location_label_settings),
            separator = "\n\n"
        )
    } else {
        UiText.Dynamic(R.string.wash_onboarding_no_location_subtitle)
    }

    Surface(
        modifier = modifier,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top
        ) {
            SingleRowHeader(
                cancelLabel = "",
                onBackClick = onBackClick,
                title = stringResource(R.string.wash_title),
            )

            // Only this inner column scrolls, so the header stays fixed while the image, texts and
            // button move on short screens.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .verticalScroll(scrollState),
                verticalArrangement = Arrangement.Top
            ) {
                Spacer(modifier = Modifier.height(60.dp))
                Image(
                    painter = painterResource(id = R.drawable.location_permission_rationale_branded),
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp)
                )
                // Reuses the header's wash_title string as a small caption above the larger title.
                Text(
                    text = stringResource(R.string.wash_title),
                    modifier = Modifier.padding(start = 32.dp, end = 32.dp, top = 24.dp),
                    color = OmniAppTheme.colors.text,
                    style = OmniAppTheme.typography.body
                )
                Text(
                    text = stringResource(R.string.no_location_title),
                    modifier = Modifier.padding(start = 32.dp, end = 32.dp, top = 4.dp, bottom = 24.dp),
                    style = OmniAppTheme.typography.title
                )
                Text(
                    text = subtitle.displayValue(),
                    modifier = Modifier.padding(horizontal = 32.dp),
                    color = OmniAppTheme.colors.text,
                    style = OmniAppTheme.typography.body
                )
                Spacer(modifier = Modifier.height(40.dp))
                // A click forwards to the remembered permission-request launcher passed in from
                // the stateful screen.
                OmniPrimaryButton(
                    onClick = onShareLocationClick,
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally)
                        .height(56.dp)
                        .fillMaxWidth()
                        .padding(horizontal = 32.dp)
                ) {
                    Text(text = stringResource(R.string.share_location))
                }
                // Placed inside the scrolling column, so its space scrolls with the content
                // instead of staying fixed.
                UiScreenBottomContentPadding()
            }
            // A weighted child is measured after the header and scrolling column, so it only gets
            // whatever height they leave over.
            Spacer(modifier = Modifier.weight(1f, fill = false))
        }
    }
}
