/*
 * Wraps the view model's closeBottomSheet call as a no-argument click handler.
 */
package app.velmetro.pumps

import velmetro.presentation.VelmetroViewModel

class CloseBottomSheetAction(private val viewModel: VelmetroViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.closeBottomSheet()
    }
}
