/*
 * Callback that resets NameViewModel's uiState to a new Loading value when invoked.
 */
package settings.presentation

import time.UiState

internal class ClearResultAction(val viewModel: NameViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.uiState.value = UiState.Loading<Unit>()
    }
}
