package account.presentation

import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

// Maps error status 1009 to the generic BankID error text; other errors get no special text.
object BankIdErrorMapper2 : (Int, ErrorResponse?) -> UiText.Dynamic? {

    override fun invoke(
        statusCode: Int,
        responseError: ErrorResponse?
    ): UiText.Dynamic? {
        // Only the error body's own status code decides; a null error body gives null.
        return if (responseError?.statusCode == 1009) {
            UiText.Dynamic(R.string.error_bank_id_generic)
        } else {
            null
        }
    }
}
