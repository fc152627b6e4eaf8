/*
 * Adapts PaymentErrorMapper to a plain function type: callers pass a code and an optional error
 * response and get the mapped UI message, or null.
 */
package app.payments.presentation

import se.q8.mobileapp.features.core.data.network.ErrorResponse
import payment.errors.PaymentErrorMapper
import time.UiText

class PaymentErrorMappingAdapter(
    private val mapper: PaymentErrorMapper
) : (Int, ErrorResponse?) -> UiText? {

    override fun invoke(code: Int, response: ErrorResponse?) =
        mapper.toMessage(code, response)
}
