/*
 * Puts the fleet card state into loading; it serves as a use case's start callback.
 */
package velmetro.presentation

import time.UiState

internal class ResetStateAction(
    private val viewModel: VelmetroViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.fleetCardState.value = UiState.Loading<Any>()
    }
}
