/*
 * Start callback that sets the error state to loading before a request.
 */
package wash

import time.UiState

internal class ResetSubscriptionsAction(private val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.errorState.value = UiState.Loading()
    }
}
