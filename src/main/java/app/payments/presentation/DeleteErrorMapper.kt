/*
 * Turns a failed delete response into a user message based on the status code in the response
 * body. Two specific codes each get their own string resource, and every other case gives null.
 */
package app.payments.presentation

import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

object DeleteErrorMapper : (Int, ErrorResponse?) -> UiText.Dynamic? {

  override fun invoke(code: Int, response: ErrorResponse?): UiText.Dynamic? {

    // A null response makes statusCode null, which falls to else and returns null, so the caller
    // must supply its own fallback message.
    return when (response?.statusCode) {
      1015 -> UiText.Dynamic(
        R.string.payment_methods_delete_error_subs_assigned
      )
      3006 -> UiText.Dynamic(
        R.string.payment_methods_delete_error_lordedex
      )
      else -> null
    }
  }
}
