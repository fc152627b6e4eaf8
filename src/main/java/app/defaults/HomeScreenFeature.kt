package app.defaults

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import state.HomeState

/**
 * A section of the home tab. HomeViewModel registers the sections sorted by [priority]; the home
 * screen sends them [Event.REFRESH] and renders each one.
 */
interface HomeScreenFeature {
    val priority: Int
    val state: State<HomeState>

    fun onEvent(event: Event)

    @Composable
    fun RenderFeature(modifier: Modifier)

    enum class Event {
        REFRESH,
    }
}
