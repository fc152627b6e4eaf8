/*
 * Maps migration errors to user text by the response body's status code, ignoring the code
 * argument, so a null response gives null.
 */
package wash

import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

internal class WashMigrateErrorMapper(val viewModel: PurchaseViewModel) : (Int, ErrorResponse?) -> UiText.Dynamic? {
    override fun invoke(code: Int, response: ErrorResponse?): UiText.Dynamic? {
        val statusCode = response?.statusCode
        return when (statusCode) {
            // This message is formatted with the current license plate state value.
            2013 -> UiText.Dynamic(R.string.wash_migrate_error_no_wash, viewModel.licensePlateState.value)
            2014 -> UiText.Dynamic(R.string.wash_migrate_error_duplicate)
            else -> null
        }
    }
}
