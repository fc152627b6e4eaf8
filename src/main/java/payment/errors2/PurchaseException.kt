/*
 * RuntimeException whose message joins the product, the card id and the transaction's string form
 * with slashes. The cause goes to both RuntimeException and CauseHolder.
 */
package payment.errors2

import app.wash2.WashPaymentUseCase.WashPaymentRequest
import se.q8.mobileapp.features.paymentgate.domain.model.Transaction

class PurchaseException(request: WashPaymentRequest,
                        transaction: Transaction,
                        override val cause: Throwable?) :
        RuntimeException("Failed to complete purchase for "
                + "${request.product} / BankCard(id=${request.card.id}) / " +
                transaction, cause), CauseHolder {

}
