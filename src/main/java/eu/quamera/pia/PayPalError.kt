/*
 * Lists the parcelable ways a PayPal payment can fail: a webview error, a terminal request error,
 * or a registration response error, possibly without a cause.
 */
package eu.quamera.pia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PayPalError : PaymentErrorType() {
    @Parcelize
    data class Webview(val webviewError: WebviewError): PayPalError()
    @Parcelize
    data class TerminalRequest<T>(val terminalRequestError: T) : PayPalError() where T : TerminalRequestError, T : Parcelable

    @Parcelize
    data class RegistrationResponse(val underlyingError: Parcelable?) : PayPalError()
}
