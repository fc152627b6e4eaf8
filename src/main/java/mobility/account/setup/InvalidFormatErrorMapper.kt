/*
 * Maps an error response with status code 1002 to the invalid-data-format message, ignoring the
 * field; anything else yields null.
 */
package mobility.account.setup

import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

/**
 * Error mapper for invalid data format errors (status code 1002).
 */
object InvalidFormatErrorMapper : (Int, ErrorResponse?) -> UiText? {
    override fun invoke(
        @Suppress("UNUSED_PARAMETER") field: Int,
        error: ErrorResponse?,
    ): UiText? {
        // A null error fails this check too.
        return if (error?.statusCode == 1002) {
            UiText.Dynamic(R.string.error_invalid_data_format)
        } else {
            null
        }
    }
}
