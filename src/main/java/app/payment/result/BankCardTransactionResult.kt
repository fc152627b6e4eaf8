package app.payment.result

import se.q8.mobileapp.features.paymentgate.domain.model.BankCardTransaction
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult

/**
 * Class to wrap a bank card transaction
 * with its [TransactionResult]
 *
 * @param transaction Bank card transaction
 * @param result Result of the transaction
 */
data class BankCardTransactionResult(
    val transaction: BankCardTransaction,
    val result: TransactionResult
)
