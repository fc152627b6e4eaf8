/*
 * Callable that resets the view model's offers state to loading.
 */
package wash

import time.UiState

class ClearErrorAction(val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.offersState.value = UiState.Loading()
    }
}
