/*
 * Supplies the card library with the transaction's id and a redirect URL when the library asks to
 * register the payment.
 */
package payment

import android.net.Uri

import eu.quamera.pia.card.CardTokenizationRegistration
import eu.quamera.pia.card.TransactionCallback

import se.q8.mobileapp.features.paymentgate.domain.model.Transaction

class TransactionTokenizationRegistration(private val transaction: Transaction) : CardTokenizationRegistration {

    override fun registerPayment(callbackWithTransaction: TransactionCallback) {
        // Hyphens are stripped, so an id such as ab-12-cd is passed as ab12cd.
        val transactionId = transaction.transactionId.replace("-", "")
        callbackWithTransaction.successWithTransactionIDAndRedirectURL(
            transactionId,
            Uri.parse("http://localhost/redirect.php"),
        )
    }
}
