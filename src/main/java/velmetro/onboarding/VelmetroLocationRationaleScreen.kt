/*
 * Shows a screen that explains why location access is needed and asks for it. The first composable
 * gets a permission holder, watches its granted flag and goes back through the view model once
 * access is given. It passes plain flags and callbacks to a stateless composable, which draws a
 * fixed header, a scrolling body and the share button. The view model is scoped to the given back
 * stack entry, so it is shared with other screens that use that same entry.
 */
package velmetro.onboarding

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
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
import androidx.navigation.NavBackStackEntry
import app.theme.OmniAppTheme
import velmetro.presentation.VelmetroHeader
import velmetro.presentation.VelmetroViewModel
import location.permission.rememberOmniLocationPermission
import org.koin.androidx.compose.koinViewModel
import ui.components.OmniPrimaryButton
import se.q8.mobileapp.R
import time.UiText
import time.displayValue

/**
 * Explains why the location permission is needed and lets the user grant it,
 * either through the system prompt or through the app's settings page.
 */
@Composable
fun VelmetroLocationRationaleScreen(
  modifier: Modifier = Modifier,
  values: PaddingValues = PaddingValues(),
  navBackStackEntry: NavBackStackEntry,
  viewModel: VelmetroViewModel = koinViewModel(
    viewModelStoreOwner = navBackStackEntry
  ),
) {
  // The context is read during composition because LocalContext cannot be read inside the settings
  // lambda, which runs later from a click.
  val context = LocalContext.current
  // Falls back to the app's system settings page when the permission can no longer be requested.
  val locationPermission = rememberOmniLocationPermission(openSettings = {
    context.startActivity(
      Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
        // The data is a "package:" URI holding this app's package name, so the details settings
        // page opens for this app and no other.
        data = Uri.fromParts("package", context.packageName, null)
      }
    )
  })

  // Leaves the screen as soon as the permission has been granted.
  LaunchedEffect(locationPermission.allPermissionsGranted) {
    // The effect also runs on first composition, when the flag may still be false, so this check
    // stops the screen from closing before access is granted.
    if (locationPermission.allPermissionsGranted) {
      viewModel.goBack()
    }
  }

  // System back, the header back button and a granted permission all call the same
  // viewModel.goBack(), so every exit takes one navigation path.
  BackHandler(enabled = true) { viewModel.goBack() }

  // shouldOpenSettings() is read again on each recomposition, so the subtitle follows the current
  // permission state.
  VelmetroOnboardingScreenContent(
    shouldOpenSettings = locationPermission.shouldOpenSettings(),
    onShareLocationClick = { locationPermission.launchMultiplePermissionRequest() },
    onBackClick = { viewModel.goBack() },
    modifier = modifier,
    values = values,
  )
}

/**
 * Holds no state and reads nothing from the permission or the view model; all behaviour comes in
 * through its parameters.
 */
@Composable
fun VelmetroOnboardingScreenContent(
  shouldOpenSettings: Boolean,
  onShareLocationClick: () -> Unit,
  onBackClick: () -> Unit,
  modifier: Modifier = Modifier,
  values: PaddingValues = PaddingValues(),
) {
  val scrollState = rememberScrollState()
  // When the permission can only be granted in settings, the subtitle also says so.
  val subtitle: UiText = if (shouldOpenSettings) {
    // When shouldOpenSettings is true, the subtitle is the general text, a blank line from the
    // "\n\n" separator, then the settings hint.
    UiText.Compound(
      UiText.Dynamic(R.string.fuel_onboarding_no_location_subtitle),
      UiText.Dynamic(R.string.no_location_label_settings),
      separator = "\n\n",
    )
  } else {
    UiText.Dynamic(R.string.fuel_onboarding_no_location_subtitle)
  }

  Surface(modifier = modifier) {
    // The padding from values is applied inside the Surface, so the surface fills behind the
    // insets while the content stays inside them.
    Box(modifier = Modifier.fillMaxSize().padding(values)) {
      Column(modifier = Modifier.fillMaxSize()) {
        VelmetroHeader(
          stringResource(R.string.fuel_title),
          onBackClick,
          Modifier.fillMaxWidth().padding(horizontal = 16.dp),
        )
        // The header sits outside this scrolling column, so it stays at the top while the image,
        // text and button scroll.
        Column(
          modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(scrollState)
        ) {
          Spacer(Modifier.height(60.dp))
          // A null contentDescription marks the image as decorative, so accessibility services
          // skip it.
          Image(
            painter = painterResource(R.drawable.location_permission_rationale_branded),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
          )
          Text(
            text = stringResource(R.string.fuel_onboarding_caption),
            modifier = Modifier.padding(start = 32.dp, top = 24.dp, end = 32.dp),
            color = OmniAppTheme.colors.secondaryText,
            style = OmniAppTheme.typography.body,
          )
          Text(
            text = stringResource(R.string.no_location_title),
            modifier = Modifier.padding(start = 32.dp, top = 4.dp, end = 32.dp, bottom = 24.dp),
            style = OmniAppTheme.typography.title,
          )
          Text(
            text = subtitle.displayValue(),
            modifier = Modifier.padding(horizontal = 32.dp),
            color = OmniAppTheme.colors.secondaryText,
            style = OmniAppTheme.typography.body,
          )
          Spacer(Modifier.height(40.dp))
          OmniPrimaryButton(
            onShareLocationClick,
            Modifier
              .align(Alignment.CenterHorizontally)
              .height(56.dp)
              .fillMaxWidth()
              .padding(horizontal = 32.dp),
          ) {
            Text(text = stringResource(R.string.fuel_onboarding_share_location))
          }
          Spacer(Modifier.height(40.dp))
        }
        // With fill set to false, the weight lets this spacer take the height left over, but it is
        // not forced to fill that height.
        Spacer(Modifier.weight(1f, fill = false))
      }
    }
  }
}
