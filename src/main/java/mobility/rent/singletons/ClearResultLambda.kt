/*
 * Resets the location view model's error state to loading.
 */
package mobility.rent.singletons

import time.UiState

class ClearResultLambda(
	private val viewModel: RentalLocationViewModel,
) : () -> Unit {
	override fun invoke() {
		viewModel.errorState.value = UiState.Loading()
	}
}
