/*
 * Sets the view model's busy flag to true when invoked.
 */
package velmetro.presentation

/**
 * Shows the busy indicator.
 */
private class ShowLoadingAction(val viewModel: VelmetroViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.isBusy.value = true
    }
}
