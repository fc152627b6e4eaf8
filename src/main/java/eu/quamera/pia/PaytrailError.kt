/*
 * Lists the parcelable ways a Paytrail payment can fail: a webview error or a registration
 * response error.
 */
package eu.quamera.pia

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class PaytrailError : PaymentErrorType() {
    @Parcelize
    data class Webview(val webviewError: WebviewError): PaytrailError()

    @Parcelize
    data class RegistrationResponse(val underlyingError: Parcelable?) : PaytrailError()
}
