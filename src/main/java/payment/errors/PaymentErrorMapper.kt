/*
 * Turns a failed payment response into a user-facing message. Only HTTP 400 with one of four known
 * body status codes produces a string resource.
 */
package payment.errors

import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

object PaymentErrorMapper {
    fun toMessage(httpStatus: Int, body: ErrorResponse?): UiText.Dynamic? {
        if (httpStatus != 400) return null

        // A null body or an unlisted code falls to else, giving null.
        return when (body?.statusCode) {
            102 -> UiText.Dynamic(R.string.payment_methods_error_incorrect_card_number_or_pin)
            105 -> UiText.Dynamic(R.string.payment_methods_error_duplicate)
            116 -> UiText.Dynamic(R.string.payment_methods_error_no_funds)
            136 -> UiText.Dynamic(R.string.payment_methods_error_card_expired)
            else -> null
        }
    }
}
