/*
 * Factory that builds a new ControlsModeState from the stored mode on every call.
 */
package stations.controls

class MapControlsStateFactory(private val mode: MapControlsMode) : () -> ControlsModeState {
    override fun invoke(): ControlsModeState = ControlsModeState(mode)
}
