/*
 * Sends each URI from uriFlow to linkRouter, one at a time in arrival order, but only once the
 * current back stack entry is no longer the splash route. DeepLinkNavigator skips a URI that a
 * destination already on the back stack accepts. It logs routing failures instead of letting them
 * escape the collection.
 */
package app.navigation2

import android.net.Uri
import androidx.navigation.NavHostController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import nav.destination.UriDestination
import navigation2.ResourceProvider
import splash.SplashRoutePaths
import timber.log.Timber

class DeepLinkEffect(
  private val uriFlow: Flow<Uri>,
  private val navController: NavHostController,
  private val linkRouter: ResourceProvider,
) {
  suspend operator fun invoke() {
    val navigate = DeepLinkNavigator(navController, linkRouter)
    // A link that came before the start screen waits for it: the splash's request for it clears
    // the stack.
    navController.currentBackStackEntryFlow.first { it.destination.route != SplashRoutePaths.SPLASH.route }
    uriFlow.collect { navigate(it) }
  }

  class DeepLinkNavigator(
    private val navController: NavHostController,
    private val linkRouter: ResourceProvider,
  ) : suspend (Uri) -> Unit {
    override suspend fun invoke(uri: Uri) {
      // Scans the whole back stack, not only the top, and passes over entries with a null route.
      // For example, a link to a screen two levels below the top is still ignored.
      val existing = navController.run { currentBackStack.value.firstOrNull { it.destination.route != null && it.destination.hasDeepLink(uri) } }
      runCatching {
        if (existing == null) {
          Timber.d("Will navigate to a unique deep link: %s", uri)
          linkRouter.invoke(UriDestination(uri))
        } else {
          Timber.d("A deep link was requested for a destination (%s) already on stack. Ignoring: %s", existing.destination.route, uri)
        }
      }.onFailure { thrown ->
        Timber.e(thrown, "Failed to navigate to deep link: %s", uri)
      }
    }
  }
}
