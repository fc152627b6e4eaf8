/*
 * Turns an error response into a user-facing message, or null when no specific message applies.
 */
package settings.presentation

import se.q8.mobileapp.R
import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

class ErrorMessageMapper : (Int, ErrorResponse?) -> UiText.Dynamic? {
  override operator fun invoke(code: Int, data: ErrorResponse?): UiText.Dynamic? {
    val errorCode = data?.statusCode
    // Only statusCode 1002 maps to the invalid-data-format text; the code argument is not read, so
    // statusCode 500 or a null response gives null.
    return if (errorCode != null && errorCode == 1002) {
      UiText.Dynamic(R.string.error_invalid_data_format)
    } else {
      null
    }
  }

  companion object {
    /**
     * One shared instance is enough, since the mapper holds no state.
     */
    val instance = ErrorMessageMapper()
  }
}
