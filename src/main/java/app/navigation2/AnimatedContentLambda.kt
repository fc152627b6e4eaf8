package app.navigation2

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import location.permission.LocationPermissionRationaleScreen
import navigation2.NavigationRequestHandler
import navigation2.ResourceProvider
import state.StateHolder

/**
 * Holds everything the main content needs, so each animated state only chooses between the two
 * screens.
 */
class AnimatedContentLambda(
  private val contentPadding: PaddingValues,
  private val navController: NavHostController,
  private val stateHolder: StateHolder,
  private val linkRouter: ResourceProvider,
  private val navActions: NavigationRequestHandler,
  private val route: String,
) {
  @Composable
  operator fun invoke(scope: AnimatedContentScope, booleanValue: Boolean) {
    // True selects the location permission rationale filling the screen; false selects the main
    // content. Both receive the same contentPadding.
    if (booleanValue) {
      LocationPermissionRationaleScreen(Modifier.fillMaxSize(), contentPadding)
    } else {
      OmniAppMainContent(contentPadding, navController, stateHolder, linkRouter, navActions, route)
    }
  }
}
