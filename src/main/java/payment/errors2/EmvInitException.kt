/*
 * RuntimeException naming the product and card id, which also exposes its cause through
 * CauseHolder.
 */
package payment.errors2

import app.wash2.WashPaymentUseCase.WashPaymentRequest

class EmvInitException(request: WashPaymentRequest,
                       override val cause: Throwable?) :
        RuntimeException("Failed to init EMV for ${request.product} / BankCard(id=${request.card.id})", cause), CauseHolder {

}
