/*
 * Maps an error response to user text: status code 1009 becomes the error_bank_id_generic string,
 * and any other code or a null response yields null.
 */
package account.presentation

import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

internal object BankIdErrorMapper : (Int, ErrorResponse?) -> UiText? {
    override fun invoke(index: Int, response: ErrorResponse?): UiText? = when (response?.statusCode) {
        1009 -> UiText.Dynamic(R.string.error_bank_id_generic)
        else -> null
    }
}
