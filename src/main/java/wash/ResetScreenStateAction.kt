/*
 * Resets WashViewModel.offersState to Loading each time it is invoked.
 */
package wash

import time.UiState

internal class ResetScreenStateAction(
    private val screenModel: WashViewModel,
) : () -> Unit {
    override fun invoke() {
        screenModel.offersState.value = UiState.Loading()
    }
}
