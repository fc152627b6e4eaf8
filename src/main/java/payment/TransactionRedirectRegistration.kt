/*
 * Completes card-token payment registration without any remote call: the callback immediately gets
 * success with the transaction ID and a fixed local redirect URI.
 */
package payment

import android.net.Uri
import eu.quamera.pia.card.CardTokenPaymentRegistration
import eu.quamera.pia.card.TransactionCallback
import se.q8.mobileapp.features.paymentgate.domain.model.Transaction

class TransactionRedirectRegistration(
    val transaction: Transaction
) : CardTokenPaymentRegistration {

    override fun registerPayment(callbackWithTransaction: TransactionCallback) {
        val redirectUri = Uri.parse("http://localhost/redirect.php")
        // Hyphens are dropped, e.g. "ab-12-cd" becomes "ab12cd".
        val mimicRemoteTransactionId = transaction.transactionId.replace("-", "")
        callbackWithTransaction.successWithTransactionIDAndRedirectURL(
            mimicRemoteTransactionId,
            redirectUri
        )
    }
}
