/*
 * Keeps the map controls' current mode as Compose state, together with a list of modes it has
 * left, and lets both survive recreation. Selecting a new mode moves the outgoing one to the end
 * of that list. The Saver flattens the list and the current mode into one list, and splits it back
 * on restore.
 */
package stations.controls

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.listSaver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList

@Stable
class ControlsModeState(
    mode: MapControlsMode,
    modes: List<MapControlsMode>
) {
    /**
     * Only select changes this list after construction. It removes the outgoing mode before
     * appending it, so that mode is not listed twice.
     */
    val modes: SnapshotStateList<MapControlsMode> = mutableStateListOf()
    /**
     * This is the backing state behind mode, so writes here recompose anything that reads mode.
     */
    val modeState: MutableState<MapControlsMode> = mutableStateOf(mode)

    constructor(mode: MapControlsMode): this(mode, emptyList())

    val mode: MapControlsMode get() = modeState.value

    init {
        this.modes.addAll(modes)
    }

    /**
     * Example: with mode A and modes [A, B], select(C) removes A to give [B], appends A to give
     * [B, A], then sets mode to C. Selecting the current mode changes nothing.
     */
    fun select(mode: MapControlsMode) {
        if (this.mode == mode) {
            return
        }
        modes.remove(this.mode)
        modes.add(this.mode)
        modeState.value = mode
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || javaClass != other.javaClass) return false

        other as ControlsModeState

        // Two states are equal only when both their modes lists and their current modes match.
        if (modes != other.modes) return false
        if (mode != other.mode) return false

        return true
    }

    override fun hashCode(): Int {
        var result = modes.hashCode()
        result = 31 * result + mode.hashCode()
        return result
    }

    companion object {
        /**
         * The current mode is saved as the last element. For example, modes [A, B] with mode C
         * save as [A, B, C] and restore as mode C with modes [A, B]. Because save always appends
         * the mode, last() has an element to read.
         */
        val Saver: Saver<ControlsModeState, *> = listSaver(
            save = { state ->
                state.modes + listOf(state.mode)
            },
            restore = { saved ->
                ControlsModeState(
                    mode = saved.last(),
                    modes = saved.dropLast(1)
                )
            }
        )
    }
}

/** The controls' mode saved across configuration changes, starting on the map. */
@Composable
fun rememberControlsModeState(): ControlsModeState =
    rememberSaveable(saver = ControlsModeState.Saver, init = MapControlsStateFactory(MapControlsMode.MAP))
