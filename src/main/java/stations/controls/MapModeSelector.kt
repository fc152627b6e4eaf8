/*
 * Callable that switches the given ControlsModeState to MAP through its select method.
 */
package stations.controls

class MapModeSelector(private val state: ControlsModeState) : () -> Unit {
    override fun invoke() = state.select(MapControlsMode.MAP)
}
