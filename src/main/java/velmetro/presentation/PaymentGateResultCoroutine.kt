/*
 * Holds a finished bank card transaction and its result, and when invoked sends them as one result
 * event on the view model's navigation channel; the send may suspend, so it needs a coroutine.
 */
package velmetro.presentation

import app.payment.result.BankCardTransactionResult
import se.q8.mobileapp.features.paymentgate.domain.model.BankCardTransaction
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult

internal class PaymentGateResultCoroutine(
    private val viewModel: VelmetroViewModel,
    private val transaction: BankCardTransaction,
    private val result: TransactionResult
) {
    suspend operator fun invoke() {
        viewModel.navigationEvents.send(BankCardTransactionResult(transaction, result))
    }
}
