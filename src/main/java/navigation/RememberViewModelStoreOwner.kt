package navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.navigation.OmniNavStoreOwner
import app.navigation.ViewModelRegistry
import org.koin.compose.koinInject

/**
 * The view model store of [entry]'s nav graph, shared by the graph's screens. It stays in the app's
 * registry until no entry of the graph is on the back stack; OmniNavigationComponent clears it then.
 */
@Composable
fun rememberViewModelStoreOwner(entry: NavBackStackEntry): ViewModelStoreOwner {
    val registry = koinInject<ViewModelRegistry>()
    return remember(entry) {
        val graph = entry.destination.parent
        val id = graph?.id ?: entry.destination.id
        registry.entries.getOrPut(id) { OmniNavStoreOwner(id, graph?.route ?: entry.destination.route.orEmpty()) } as ViewModelStoreOwner
    }
}
