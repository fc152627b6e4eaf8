/*
 * Common shape of the parcelable launcher inputs: the card process, the CVC flag, the captured
 * registration results and a registration entry point.
 */
package eu.quamera.pia.card

import android.os.Parcelable

sealed interface CardProcessLauncherInput : Parcelable {
    val cardProcess: CardProcess
    val isCVCRequired: Boolean
    val capturedTransactionID: String?
    var capturedRegistrationError: Parcelable?

    fun registerPayment(savePaymentMethod: Boolean, transactionCallback: TransactionCallback)
}
