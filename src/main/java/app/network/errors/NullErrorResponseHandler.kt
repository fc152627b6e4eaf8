/*
 * Default handler that never supplies a message, so NetworkErrorMapper falls back to its status
 * code text.
 */
package app.network.errors

import se.q8.mobileapp.features.core.data.network.ErrorResponse
import time.UiText

object NullErrorResponseHandler : (Int, ErrorResponse?) -> UiText? {

    override fun invoke(code: Int, response: ErrorResponse?): UiText? {
        return null
    }
}
