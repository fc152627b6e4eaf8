package app.navigation2

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import navigation3.OmniNavigationComponent
import navigation2.NavigationRequestHandler
import nav.destination.Route

class MainContent(
    private val contentPadding: PaddingValues,
    private val navController: NavHostController,
    private val navAction: NavigationRequestHandler,
    private val startRoute: String,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        // Starts empty, unlike lastPadding, which starts from contentPadding, so the two holders
        // differ until the effect below runs.
        val firstPadding = remember { mutableStateOf<PaddingValues>(PaddingValues()) }
        val lastPadding = remember { mutableStateOf<PaddingValues>(contentPadding) }
        // Restarts whenever either padding changes, so the holders follow the latest insets.
        LaunchedEffect(
            padding,
            contentPadding,
            block = PaddingUpdater(firstPadding, padding, contentPadding, lastPadding),
        )
        Box(modifier = Modifier.fillMaxSize()) {
            OmniNavigationComponent(
                navController = navController,
                navAction = navAction,
                startDestination = Route.Splash,
                builder = remember(firstPadding, lastPadding, startRoute) {
                    ButtonLabels(firstPadding, lastPadding, startRoute)
                },
            )
        }
    }
}
