/*
 * Shows a full-screen maintenance notice. MaintenanceScreen sets the system bar colors, wraps
 * everything in OmniAppTheme and a white Surface, then hands off to MaintenanceScreenContent.
 * MaintenanceScreenContent stacks a logo, a title and a subtitle in the center. The content reads
 * its colors and typography from OmniAppTheme, which MaintenanceScreen provides by wrapping it.
 */
package app.playstore.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
@Composable
fun MaintenanceScreen(modifier: Modifier = Modifier, paddingValues: PaddingValues = PaddingValues(0.dp)) {
    val isLightTheme = !isSystemInDarkTheme()
    val systemUiController = rememberSystemUiController()
    // Re-runs whenever the controller or the theme flag changes. Each run sets transparent system
    // bars with dark icons.
    LaunchedEffect(systemUiController, isLightTheme) {
        systemUiController.setSystemBarsColor(Color.Transparent, darkIcons = true)
    }

    OmniAppTheme {
        AnimatedVisibility(
            visible = true,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // The caller's modifier gets fillMaxSize appended, so callers can add their own
            // modifiers while the surface still fills its bounds.
            Surface(
                color = Color.White,
                modifier = modifier.fillMaxSize()
            ) {
                // Only the padding is forwarded, so the content uses its default Modifier.
                MaintenanceScreenContent(paddingValues = paddingValues)
            }
        }
    }
}

@Composable
fun MaintenanceScreenContent(modifier: Modifier = Modifier, paddingValues: PaddingValues = PaddingValues(0.dp)) {
    val stringResource = androidx.compose.ui.res.stringResource(id = R.string.maintenance_title)
    val stringResource2 = androidx.compose.ui.res.stringResource(id = R.string.maintenance_subtitle)

    // Only the vertical insets from paddingValues are used, and the horizontal inset is fixed. For
    // example, PaddingValues(top = 24.dp, bottom = 48.dp) gives insets of 64 start, 64 end, 24 top
    // and 48 bottom.
    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(
            start = 64.dp,
            end = 64.dp,
            top = paddingValues.calculateTopPadding(),
            bottom = paddingValues.calculateBottomPadding()
        ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A null contentDescription marks the logo as decorative, so accessibility services
            // skip it.
            Image(
                painter = painterResource(id = R.drawable.maintenance_logo_image_branded),
                contentDescription = null
            )

            // The 32dp top padding separates the title from the logo. The 12dp bottom padding sets
            // its gap to the subtitle.
            Text(
                text = stringResource,
                color = OmniAppTheme.colors.text,
                style = OmniAppTheme.typography.h3,
                modifier = Modifier.padding(top = 32.dp, bottom = 12.dp),
                textAlign = TextAlign.Center
            )

            Text(
                text = stringResource2,
                color = OmniAppTheme.colors.secondaryText,
                style = OmniAppTheme.typography.mediumParagraph,
                textAlign = TextAlign.Center
            )
        }
    }
}
