/*
 * Turns an HTTP failure into the wash-offers fetch error text, carrying a combined code.
 */
package wash

import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

internal object ErrorMessageMapper : (Int, ErrorResponse?) -> UiText {
    override fun invoke(httpCode: Int, error: ErrorResponse?): UiText {
        // This is the HTTP code followed by the body's status code, or the HTTP code alone; 404
        // with status 7 gives "4047".
        val errorCode = httpCode.toString() + (error?.statusCode ?: "")
        return UiText.Dynamic(R.string.wash_offers_error_fetch, *arrayOf(errorCode))
    }
}
