package app.migration.bankid

import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

/**
 * Maps Bank ID-specific error responses to [UiText].
 *
 * This function intercepts the error response and returns a [UiText.Dynamic] message if the response
 * body's status code matches `1009`.
 *
 * @param statusCode Not used.
 * @param errorResponse The [ErrorResponse] object that represents the API error response.
 * @return A [UiText] message describing the error, or `null` if no custom message is available.
 */
object BankIdErrorMapper : (Int, ErrorResponse?) -> UiText? {

    /**
     * The Int parameter is ignored. A null errorResponse, or any body code other than 1009,
     * returns null, so no custom message is given.
     */
    override fun invoke(statusCode: Int, errorResponse: ErrorResponse?): UiText? {
        // Special case BankID error 1009
        if (errorResponse?.statusCode == 1009) return UiText.Dynamic(R.string.error_bank_id_generic)

        return null
    }
}
