/*
 * Picks the app's top-level content from one flag. While isLoading is true it shows
 * LocationPermissionRationaleScreen filling the whole space. Otherwise it shows OmniAppMainContent
 * and passes the navigation controller, bottom sheet navigator, both routing callbacks and the
 * deep link scheme through unchanged.
 */
package app.navigation2

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.google.accompanist.navigation.material.BottomSheetNavigator
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import location.permission.LocationPermissionRationaleScreen
import navigation2.NavigationRequestHandler
import navigation2.ResourceProvider

@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun OmniAppNavHost(
  isLoading: Boolean,
  contentPadding: PaddingValues,
  navController: NavHostController,
  bottomSheetNavigator: BottomSheetNavigator,
  navigateToDestination: ResourceProvider,
  handleNavigationRequest: NavigationRequestHandler,
  deepLinkScheme: String,
) {
  // Both branches get the same contentPadding, so flipping isLoading swaps the content without
  // changing its insets.
  if (isLoading) {
    LocationPermissionRationaleScreen(Modifier.fillMaxSize(), contentPadding)
  } else {
    OmniAppMainContent(contentPadding, navController, bottomSheetNavigator, navigateToDestination, handleNavigationRequest, deepLinkScheme)
  }
}
