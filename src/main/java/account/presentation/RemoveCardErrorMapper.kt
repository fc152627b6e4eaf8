/*
 * Maps card-removal error responses to user text: status 1020 and status 1021 each get their own
 * string, and other codes or a null response yield null. The index argument is ignored.
 */
package account.presentation

import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

internal object RemoveCardErrorMapper : (Int, ErrorResponse?) -> UiText? {
    override fun invoke(index: Int, response: ErrorResponse?): UiText? = when (response?.statusCode) {
        1020 -> UiText.Dynamic(R.string.edit_profile_remove_error_active_wash)
        1021 -> UiText.Dynamic(R.string.edit_profile_remove_error_card)
        else -> null
    }
}
