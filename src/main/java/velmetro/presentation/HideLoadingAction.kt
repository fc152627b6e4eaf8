package velmetro.presentation

/**
 * Stops showing the busy indicator in the UI.
 */
private class HideLoadingAction(val viewModel: VelmetroViewModel) : () -> Unit {
    override fun invoke() {
        // Resets the flag ShowLoadingAction sets; setting false twice leaves it false.
        viewModel.isBusy.value = false
    }
}
