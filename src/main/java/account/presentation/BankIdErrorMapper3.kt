/*
 * Returns the generic BankID error text only when the error response's status code is 1009; any
 * other or null response gives null, whatever the attempt number.
 */
package account.presentation

import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText.Dynamic

object BankIdErrorMapper3 : (Int, ErrorResponse?) -> Dynamic? {
    override fun invoke(attempt: Int, response: ErrorResponse?): Dynamic? {
        return if (response?.statusCode == 1009) Dynamic(
            R.string.error_bank_id_generic
        ) else null
    }
}
