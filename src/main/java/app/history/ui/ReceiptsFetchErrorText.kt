/*
 * Formats the receipts-fetch error text with a single argument: the given Int directly followed by
 * the response status code, if any.
 */
package app.history.ui

import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

object ReceiptsFetchErrorText : (Int, ErrorResponse?) -> UiText {
    override fun invoke(intValue: Int, response: ErrorResponse?): UiText {
        // For example, 4 with status 7 gives "47"; no response gives "4".
        return UiText.Dynamic(
            R.string.receipts_error_fetch,
            intValue.toString() + "${response?.statusCode ?: ""}"
        )
    }
}
