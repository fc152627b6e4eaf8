package stations.screen

import androidx.compose.runtime.MutableState
import common.StateEffect

/**
 * Replaces any onStart handler on the builder with one built over state.
 */
class LocationStateSetter(private val state: MutableState<Boolean>) : (StateEffect.Handlers.Builder) -> Unit {
    override fun invoke(builder: StateEffect.Handlers.Builder) {
        builder.onStart = Tree(state)
    }
}
