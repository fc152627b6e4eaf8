/*
 * Sets the purchase state back to loading and drops any price or error shown.
 */
package wash

import time.UiState

class ResetStateAction(private val viewModel: WashViewModel) : () -> Unit {
    override fun invoke() {
        val viewModel = viewModel
        viewModel.purchaseState.value = UiState.Loading()
    }
}
