// Stand-in for the card library's capture of a registration's answer (eu.quamera.pia.card, not
// served): keeps the transaction id the app's registration reported.
package eu.quamera.pia.card

import android.net.Uri
import android.os.Parcelable

abstract class RegistrationResponseCapture : Parcelable {
    var capturedTransactionID: String? = null
        private set
    var capturedRegistrationError: Parcelable? = null

    fun setTransactionId(transactionID: String?) {
        capturedTransactionID = transactionID
    }

    fun setRegistrationError(error: Parcelable?) {
        capturedRegistrationError = error
    }

    /** Wraps [callback] so that the reported transaction id is kept here too. */
    fun captureResponse(callback: TransactionCallback): TransactionCallback = object : TransactionCallback {
        override fun successWithTransactionIDAndRedirectURL(transactionID: String, redirectURL: Uri) {
            setTransactionId(transactionID)
            callback.successWithTransactionIDAndRedirectURL(transactionID, redirectURL)
        }
    }
}
