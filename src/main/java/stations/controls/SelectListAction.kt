/*
 * Callback that switches the given controls state to MapControlsMode.LIST when invoked.
 */
package stations.controls

internal class SelectListAction(private val viewModel: ControlsModeState) : (() -> Unit) {
    override fun invoke() {
        viewModel.select(MapControlsMode.LIST)
    }
}
