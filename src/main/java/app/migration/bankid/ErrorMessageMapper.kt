package app.migration.bankid

import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

/**
 * Maps backend error responses to messages during the BankID migration flow.
 */
object ErrorMessageMapper : (Int, ErrorResponse?) -> UiText? {

    /**
     * Maps a backend error response to a localized UI message.
     *
     * @param code Not used
     * @param errorResponse The error response from the backend API
     * @return The generic BankID error message for status code 1009, or null to use default mapping
     */
    override fun invoke(code: Int, errorResponse: ErrorResponse?): UiText? {
        // A null errorResponse gives null, so the default mapping applies.
        return when (errorResponse?.statusCode) {
            // Only status code 1009 gets the generic BankID message; returning null keeps the
            // default.
            1009 -> UiText.Dynamic(R.string.error_bank_id_generic)
            else -> null
        }
    }
}
