/*
 * Lists the parcelable ways a card payment process can fail, each case wrapping its cause.
 */
package eu.quamera.pia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class CardProcessError : PaymentErrorType() {
    @Parcelize
    data class TerminalRequest<T>(val terminalRequestError: T) : CardProcessError() where T : TerminalRequestError, T : Parcelable

    @Parcelize
    data class Missing3DSHtml(val html: String?) : CardProcessError()

    @Parcelize
    data class ThreeDSWebview(val webviewError: WebviewError) : CardProcessError()

    @Parcelize
    data class RegistrationResponse(val underlyingError: Parcelable?) : CardProcessError()
}
