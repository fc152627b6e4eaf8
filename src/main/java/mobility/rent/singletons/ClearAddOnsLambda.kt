/*
 * Resets the view model's add-on state back to loading.
 */
package mobility.rent.singletons

import time.UiState

class ClearAddOnsLambda(
     private val viewModel: RentalAddOnsListViewModel,
) : () -> Unit {
	override fun invoke() {
		viewModel.addOnsState.value = UiState.Loading()
	}
}
