package navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.navigation.OmniNavStoreOwner
import app.navigation.ViewModelRegistry
import org.koin.compose.koinInject

/**
 * The entries of the screens whose view model the details screens and sheets opened from them
 * share. The graph registers such a screen's entry when it shows it.
 */
object SharedViewModelStoreOwners {
    private val entries = ArrayList<NavBackStackEntry>()

    @Synchronized
    fun register(entry: NavBackStackEntry) {
        entries.removeAll { it === entry || it.lifecycle.currentState == Lifecycle.State.DESTROYED }
        entries.add(entry)
    }

    /** The screen last registered that is still on the back stack, other than [entry] itself. */
    @Synchronized
    fun ownerFor(entry: NavBackStackEntry): ViewModelStoreOwner =
        entries.lastOrNull { it !== entry && it.lifecycle.currentState != Lifecycle.State.DESTROYED } ?: entry
}

/** The view-model owner [navBackStackEntry] shares with the screen it was opened from. */
@Composable
fun rememberViewModelStoreOwner(navBackStackEntry: NavBackStackEntry): ViewModelStoreOwner =
    remember(navBackStackEntry) { SharedViewModelStoreOwners.ownerFor(navBackStackEntry) }

/**
 * The view-model owner of [navBackStackEntry]'s graph, for flows whose screens replace one another
 * (Marker destinations pop the screen they were opened from): kept in the app's ViewModelRegistry
 * under the graph's id, and cleared by OmniNavigationComponent once the graph leaves the back stack.
 */
@Composable
fun rememberGraphViewModelStoreOwner(navBackStackEntry: NavBackStackEntry): ViewModelStoreOwner {
    val registry = koinInject<ViewModelRegistry>()
    return remember(navBackStackEntry) {
        val graph = navBackStackEntry.destination.parent!!
        registry.entries.getOrPut(graph.id) { OmniNavStoreOwner(graph.id, graph.route.orEmpty()) } as ViewModelStoreOwner
    }
}
