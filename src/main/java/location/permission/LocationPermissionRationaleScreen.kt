/*
 * Shows a full-screen prompt asking for location access and connects its two actions to the
 * location provider. LocationPermissionRationaleScreen builds a permission launcher whose grant
 * callback launches setTracking(true) and whose denial callback calls stopTracking. It then passes
 * a skip action, which launches setTracking(false), and the launcher's request method to
 * LocationPermissionRationaleScreenContent. That content composable only lays out text, an image
 * and a button, and keeps no state.
 */
package location.permission

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredHeight
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import location2.LocationProvider
import org.koin.compose.koinInject
import ui.components.OmniPrimaryButton

@Composable
fun LocationPermissionRationaleScreen(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    scope: CoroutineScope = rememberCoroutineScope(),
    locationProvider: LocationProvider = koinInject()
) {
    // Read during composition so the denial callback, which runs later, still has a Context to
    // pass to stopTracking.
    val context = LocalContext.current
    // The grant path runs setTracking inside scope.launch, so the callback returns at once. With
    // the default rememberCoroutineScope, that work is cancelled when this screen leaves
    // composition.
    val permissions = rememberOmniLocationPermission(
        onGranted = {
            scope.launch { locationProvider.setTracking(true) }
        },
        onDenied = {
            locationProvider.stopTracking(context)
        }
    )
    // Skip only turns tracking off and asks the system for nothing, while the allow button
    // triggers the launcher's multiple-permission request.
    LocationPermissionRationaleScreenContent(
        onDismissClick = { scope.launch { locationProvider.setTracking(false) } },
        onRequestPermissionsClick = permissions::launchMultiplePermissionRequest,
        modifier = modifier,
        contentPadding = contentPadding
    )
}

/**
 * Takes no provider or launcher, so it can be shown with any pair of callbacks.
 */
@Composable
fun LocationPermissionRationaleScreenContent(
    onDismissClick: () -> Unit,
    onRequestPermissionsClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp)
) {
    // The background is fixed to white, while the title's color still comes from the theme's
    // onSurface.
    Surface(
        modifier = modifier,
        color = Color.White
    ) {
        // Side margins are 32 dp. The top is 32 dp plus the caller's top inset, and the bottom is
        // the caller's bottom inset alone, so with zero padding the top is 32 dp and the bottom 0
        // dp. The image's weight(1f) gives it whatever height the text and button leave.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(
                    start = 32.dp,
                    top = 32.dp + contentPadding.calculateTopPadding(),
                    end = 32.dp,
                    bottom = contentPadding.calculateBottomPadding()
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(24.dp)
        ) {
            // Skip Button
            Text(
                text = stringResource(R.string.location_access_request_button_skip),
                style = OmniAppTheme.typography.labelLarge,
                modifier = Modifier
                    .align(Alignment.End)
                    .clickable(onClick = onDismissClick)
            )

            // Title
            Text(
                text = stringResource(R.string.location_access_request_title),
                style = OmniAppTheme.typography.titleLarge,
                color = OmniAppTheme.colors.onSurface,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 24.dp),
            )

            // Subtitle
            Text(
                text = stringResource(R.string.location_access_request_subtitle),
                style = OmniAppTheme.typography.bodyMedium,
            )

            // Rationale image
            Image(
                painter = painterResource(id = R.drawable.location_permission_rationale_branded),
                contentDescription = null,
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(vertical = 35.dp)
            )
            // requiredHeight keeps the button at 56 dp even if the parent's constraints would
            // allow something else.
            OmniPrimaryButton(
                onClick = onRequestPermissionsClick,
                modifier = Modifier
                    .fillMaxWidth()
                    .requiredHeight(56.dp)
            ) {
                Text(text = stringResource(R.string.location_access_request_button_allow))
            }
            // With the column's 24 dp spacing, this leaves 64 dp between the button and the bottom
            // inset.
            Spacer(Modifier.height(40.dp))
        }
    }
}
