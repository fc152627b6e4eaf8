/*
 * Fills the screen with a navigation component that starts at the splash route and builds its
 * graph from two padding holders and the deep-link scheme. PaddingUpdater receives the holders and
 * the current paddings whenever either padding changes.
 */
package app.navigation2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.compose.ui.Modifier
import navigation3.OmniNavigationComponent
import navigation2.NavigationRequestHandler
import nav.destination.Route

@Composable
fun MainContent(
    windowPadding: PaddingValues,
    navController: NavHostController,
    handleNavigationRequest: NavigationRequestHandler,
    deepLinkScheme: String,
    padding: PaddingValues,
) {
    // Starts empty, unlike lastPadding, which starts from windowPadding, so the two holders
    // differ until the effect below runs.
    val firstPadding = remember { mutableStateOf<PaddingValues>(PaddingValues()) }
    val lastPadding = remember { mutableStateOf<PaddingValues>(windowPadding) }
    // Restarts only when padding or windowPadding changes; the PaddingUpdater made on other
    // recompositions is never launched.
    LaunchedEffect(
        padding,
        windowPadding,
        block = PaddingUpdater(firstPadding, padding, windowPadding, lastPadding),
    )
    Box(modifier = Modifier.fillMaxSize()) {
        OmniNavigationComponent(
            navController = navController,
            handleNavigationRequest = handleNavigationRequest,
            startDestination = Route.Splash,
            builder = remember(firstPadding, lastPadding, deepLinkScheme) {
                // The holders keep their identity across recompositions, so the builder is
                // recreated only when deepLinkScheme changes, not when padding does.
                OmniNavGraph(firstPadding, lastPadding, deepLinkScheme)
            },
        )
    }
}
