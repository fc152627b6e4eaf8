// Stand-in for the card library's terminal request errors (eu.quamera.pia, not served).
package eu.quamera.pia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class TerminalRequestError : Parcelable {
    /** The terminal answered with an HTTP error [statusCode]. */
    @Parcelize
    data class BadRequest(val statusCode: Int, val response: String) : TerminalRequestError()
}
