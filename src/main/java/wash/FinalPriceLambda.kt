/*
 * Publishes a prepared price as the purchase state's content.
 */
package wash

import se.q8.mobileapp.features.mobility.core.domain.model.Price
import time.UiState

internal class FinalPriceLambda(private val viewModel: WashViewModel) : (Price) -> Unit {
    override fun invoke(preparedPrice: Price) {
        val viewModel = viewModel
        // This replaces whatever loading or error state purchaseState held.
        viewModel.purchaseState.value = UiState.Content(preparedPrice)
    }
}
