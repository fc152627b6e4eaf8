/*
 * Shows the location permission request screen for the mobility flow and reacts to changes in that
 * permission. The stateful screen combines a remembered location permission state, a view model
 * scoped to the navigation back stack entry, and back handling. It passes these to a content
 * composable that only draws an image, texts and a button, and reports clicks. Once permission is
 * granted, it runs the continue action in the view model's scope. The system back press and the
 * header back button both call exitMobility.
 */
package mobility.presentation

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import location.permission.rememberOmniLocationPermission
import org.koin.androidx.compose.koinViewModel
import time.UiText
import time.displayValue
import timber.log.Timber
import ui.components.OmniPrimaryButton
import ui.components.SingleRowHeader
import kotlinx.coroutines.launch

/**
 * The default view model is resolved against navBackStackEntry, so it lives as long as that back
 * stack entry rather than only as long as this composition.
 */
@Composable
internal fun MobilityLocationRationaleScreen(
	modifier: Modifier = Modifier,
	values: PaddingValues = PaddingValues(),
	navBackStackEntry: NavBackStackEntry,
	viewModel: MobilityEntryPointViewModel = koinViewModel(viewModelStoreOwner = navBackStackEntry),
) {
	val context = LocalContext.current
	// The trailing lambda builds an intent for this app's system details page and starts it from
	// the current context.
	val locationPermissionState = rememberOmniLocationPermission(null) {
		// Open the app's system settings page
		Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
			// Uri.fromParts gives a "package:" URI carrying this app's package name, which the
			// details settings action uses to choose the app to show.
			data = Uri.fromParts("package", context.packageName, null)
			context.startActivity(this)
		}
	}

	// Keyed on isGranted, so the effect runs on first composition and again only when the grant
	// flips. The body acts only on true, so a denial or revocation does nothing here.
	LaunchedEffect(locationPermissionState.isGranted) {
		if (locationPermissionState.isGranted) {
			Timber.d("Will restart entry point due to location permission change.")
			// Launching in viewModelScope rather than the effect's own scope keeps the action
			// running if this composable leaves composition, which would cancel the effect's
			// coroutine.
			viewModel.viewModelScope.launch {
				ContinueWithLocationPermissionAction(viewModel)()
			}
		}
	}

	// Route system back presses to exiting mobility
	BackHandler {
		viewModel.exitMobility()
	}

	MobilityLocationRationaleScreenContent(
		modifier = modifier,
		values = values,
		shouldOpenSettings = locationPermissionState.shouldOpenSettings(),
		onShareLocationClick = {
			locationPermissionState.launchMultiplePermissionRequest()
		},
		onBackClick = {
			viewModel.exitMobility()
		},
	)
}

/**
 * Holds no permission or view model state. It renders from its parameters and reports clicks only
 * through the two callbacks.
 */
@Composable
fun MobilityLocationRationaleScreenContent(
	shouldOpenSettings: Boolean,
	onShareLocationClick: () -> Unit,
	onBackClick: () -> Unit,
	modifier: Modifier = Modifier,
	values: PaddingValues = PaddingValues(),
) {
	val scrollState = rememberScrollState()
	// With shouldOpenSettings true, the text is the subtitle, a blank line, then the settings
	// label. With false, it is the subtitle alone.
	val subtitle =
		if (shouldOpenSettings) {
			UiText.Compound(
				UiText.Dynamic(R.string.mobility_onboarding_no_location_subtitle),
				UiText.Dynamic(R.string.no_location_label_settings),
				separator = "\n\n",
			)
		} else {
			UiText.Dynamic(R.string.mobility_onboarding_no_location_subtitle)
		}

	Surface(
		modifier = modifier,
	) {
		Box(Modifier.fillMaxSize().padding(values)) {
			Column(
				modifier = Modifier.fillMaxSize(),
				verticalArrangement = Arrangement.Top,
			) {
				SingleRowHeader(
					"",
					onBackClick = onBackClick,
					title = stringResource(R.string.mobility_title),
				)
				// Only this inner column scrolls, so the header above stays fixed while long text
				// or small screens still reach the button.
				Column(
					modifier =
						Modifier
							.fillMaxWidth()
							.verticalScroll(scrollState),
					verticalArrangement = Arrangement.Top,
				) {
					Image(
						modifier =
							Modifier
								.fillMaxWidth()
								.padding(top = 56.dp)
								.padding(horizontal = 32.dp),
						painter = painterResource(R.drawable.location_permission_rationale_branded),
						contentDescription = null,
					)
					Text(
						modifier = Modifier.padding(start = 32.dp, top = 24.dp, end = 32.dp),
						text = stringResource(R.string.mobility_onboarding_welcome_caption),
						style = OmniAppTheme.typography.body,
						color = OmniAppTheme.colors.secondaryText,
					)
					Text(
						modifier = Modifier.padding(start = 32.dp, top = 4.dp, end = 32.dp, bottom = 24.dp),
						text = stringResource(R.string.no_location_title),
						style = OmniAppTheme.typography.title,
					)
					Text(
						modifier = Modifier.padding(horizontal = 32.dp),
						text = subtitle.displayValue(),
						style = OmniAppTheme.typography.body,
						color = OmniAppTheme.colors.secondaryText,
					)
					Spacer(modifier = Modifier.height(40.dp))
					// fillMaxWidth comes before the horizontal padding, so the button spans the
					// width minus 32dp on each side at a fixed 56dp height.
					OmniPrimaryButton(
						content = MobilityLocationComposables.LocationShareButtonLambda,
						onClick = onShareLocationClick,
						modifier =
							Modifier
								.align(Alignment.CenterHorizontally)
								.height(56.dp)
								.fillMaxWidth()
								.padding(horizontal = 32.dp),
					)
					Spacer(modifier = Modifier.height(40.dp))
				}
				Spacer(modifier = Modifier.weight(1f, fill = false))
			}
		}
	}
}
