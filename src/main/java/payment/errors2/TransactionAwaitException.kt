package payment.errors2

import app.payment.result.BankCardTransactionResult
import app.wash2.WashPaymentUseCase.WashPaymentRequest

/**
 * The cause is a new Throwable whose message is the transaction result's status text.
 */
class TransactionAwaitException(
        request: WashPaymentRequest,
        transactionResult: BankCardTransactionResult
) : RuntimeException(
        "Await failed for EVM transaction ${request.product} / BankCard(id=${request.card.id})",
        Throwable(transactionResult.result.toString())
), CauseHolder {
    // The same Throwable that was handed to the superclass as its cause.
    override val cause: Throwable? = super.cause
}
