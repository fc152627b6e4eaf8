/*
 * Forwards a finished bank-card transaction and its result to the wash view model as a
 * BankCardTransactionResult event.
 */
package wash

import app.payment.result.BankCardTransactionResult
import se.q8.mobileapp.features.paymentgate.domain.model.BankCardTransaction
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult

class HandlePaymentGateResult(
    private val viewModel: WashViewModel,
    private val transaction: BankCardTransaction,
    private val result: TransactionResult
) {
    suspend operator fun invoke() {
        val event = BankCardTransactionResult(transaction, result)
        // send is a suspending call, so invoke must run in a coroutine; it may wait until the
        // channel accepts the event.
        viewModel.actionChannel.send(event)
    }
}
