/*
 * Switches errorState to Loading while carrying the currently held value, so it stays available
 * during the fetch.
 */
package stations.screen

import time.UiState

class ResetStateAction(private val viewModel: StationsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.errorState.value = UiState.Loading(viewModel.errorState.value.value)
    }
}
