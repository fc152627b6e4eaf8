package app.payment.result

import se.q8.mobileapp.features.paymentgate.domain.model.Transaction
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult

/**
 * Class to wrap a bank card registration transaction
 * with its [TransactionResult]
 *
 * @param transaction Registration transaction
 * @param result Result of the transaction
 */
data class BankCardRegistrationResult(
    val transaction: Transaction,
    val result: TransactionResult
)
