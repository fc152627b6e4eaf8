/*
 * Chooses user-facing text for a failed purchase from the HTTP code and error body.
 */
package wash

import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

/**
 * Only the payment mapper sees httpCode; the wash mapping gets only the error body.
 */
internal class PurchaseErrorMapper(private val viewModel: WashViewModel) : (Int, ErrorResponse?) -> UiText? {
    override fun invoke(httpCode: Int, error: ErrorResponse?): UiText? {
        // Payment-specific message first, wash-specific message otherwise.
        return viewModel.paymentRepository.toMessage(httpCode, error)
            ?: WashViewModel.errorMapping(viewModel, error)
    }
}
