/*
 * Shows a full-screen page with a logo, a title and an update button that opens this app's store
 * listing. The outer composable makes the status bar transparent, with icons that match the system
 * theme. It then applies the app theme, fades the page in, and turns the button tap into a call to
 * the injected NavigationUseCase. The inner content composable holds no state: it only lays out
 * the page and takes its click handler and insets from the caller.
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
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import se.q8.mobileapp.R
import app.theme.OmniAppTheme
import app.usecase.NavigationUseCase
import app.usecase.UrlSource
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import org.koin.compose.koinInject
import time.UiText
import ui.components.OmniPrimaryButton

@Composable
fun UnsupportedAppVersionScreen(
    modifier: Modifier = Modifier,
    padding: PaddingValues = PaddingValues(0.dp),
    viewModel: NavigationUseCase = koinInject()
) {
    // Dark status bar icons are used in light mode so they stay readable over the transparent bar.
    val isLightTheme = !isSystemInDarkTheme()
    val systemUiController = rememberSystemUiController()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on the controller and the theme flag, so the bar is restyled when the system theme
    // flips rather than on every recomposition.
    LaunchedEffect(systemUiController, isLightTheme) {
        systemUiController.setStatusBarColor(Color.Transparent, darkIcons = isLightTheme)
    }

    OmniAppTheme {
        val enterTransition = fadeIn()
        val exitTransition = fadeOut()
        // Visibility is the constant true, so only the enter fade runs, once on first composition,
        // and the exit transition is never triggered from here.
        AnimatedVisibility(true, enter = enterTransition, exit = exitTransition) {
            // The background is fixed to white whatever the theme is.
            Surface(modifier.fillMaxSize(), color = Color.White) {
                // The store URL is built from context.packageName, so it follows the id of the
                // running app. The call uses the composition's coroutine scope, which is cancelled
                // when this screen leaves composition.
                UnsupportedAppVersionScreenContent(onUpdateClick = {
                    viewModel.launch(scope, UrlSource.Global(UiText.Plain("https://play.google.com/store/apps/details?id=${context.packageName}")), StoreOpenFailureAction)
                }, padding = padding)
            }
        }
    }
}

@Composable
fun UnsupportedAppVersionScreenContent(onUpdateClick: () -> Unit, modifier: Modifier = Modifier, padding: PaddingValues = PaddingValues(0.dp)) {
    // Only the top and bottom values of the padding are used; the fixed 64dp start and end margins
    // replace its horizontal values.
    Box(
        modifier
            .fillMaxSize()
            .padding(start = 64.dp, top = padding.calculateTopPadding(), end = 64.dp, bottom = padding.calculateBottomPadding()), contentAlignment = Alignment.Center
    ) {
        Column(modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
            // A null contentDescription marks the logo as decorative for accessibility services.
            Image(painter = painterResource(id = R.drawable.maintenance_logo_image_branded), contentDescription = null)
            Text(
                stringResource(R.string.force_upgrade_title),
                modifier = Modifier.padding(vertical = 32.dp),
                color = OmniAppTheme.colors.text,
                style = OmniAppTheme.typography.h3,
                textAlign = TextAlign.Center
            )
            OmniPrimaryButton(onClick = onUpdateClick, modifier = Modifier
                .height(56.dp)
                .width(200.dp)) { Text(stringResource(R.string.force_upgrade_button)) }
        }
    }
}
