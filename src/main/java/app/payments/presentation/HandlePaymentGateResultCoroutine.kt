/*
 * Wraps a payment-gate transaction and its result in a BankCardRegistrationResult and sends it
 * into the view model's one-slot resultQueue, suspending while that slot is still full.
 */
package app.payments.presentation

import app.payment.result.BankCardRegistrationResult
import se.q8.mobileapp.features.paymentgate.domain.model.Transaction
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult

internal suspend fun AddBankCardViewModel.handlePaymentGateResult(
    transaction: Transaction,
    result: TransactionResult,
) {
    resultQueue.send(BankCardRegistrationResult(transaction = transaction, result = result))
}
