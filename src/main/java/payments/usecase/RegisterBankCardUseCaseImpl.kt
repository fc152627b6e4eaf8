/*
 * Registers a bank card in three steps. First, the API starts a registration and returns a
 * transaction. Next, that transaction is emitted to the caller's collector, and the first result
 * is awaited on the results channel. Finally, on success, the API finishes the registration and
 * the UnitEventFlow is signalled. A non-success result is returned without finishing.
 */
package payments.usecase

import app.exceptions2.AppRuntimeException
import timber.log.Timber
import app.payment.result.BankCardRegistrationResult
import app.shared.events.UnitEventFlow
import payments.usecase.RegisterBankCardUseCase.RegisterBankCardParams
import paymentfailure.TransactionMismatchException
import se.q8.mobileapp.features.paymentgate.domain.model.Transaction
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult
import se.q8.mobileapp.features.payments.data.network.PaymentsApi

internal class RegisterBankCardUseCaseImpl(
    private val api: PaymentsApi,
    private val repository: UnitEventFlow,
) : RegisterBankCardUseCase() {

    override suspend fun doInvoke(input: RegisterBankCardParams): BankCardRegistrationResult {
        val transaction = initRegistration()
        val result = awaitTransactionResult(input, transaction)

        // Compares with equals. A result that belongs to any other transaction aborts the
        // registration with TransactionMismatchException.
        if (result.transaction != transaction) {
            Timber.e("Cannot handle payment gate result due to transaction mismatch!")
            throw TransactionMismatchException(transaction, result.transaction)
        }

        if (result.result !is TransactionResult.Success) return result

        try {
            api.finishBankCardRegistration(transaction)
        } catch (e: Throwable) {
            throw AppRuntimeException(e)
        }

        // Runs only after finishBankCardRegistration succeeds, because any API failure has already
        // thrown AppRuntimeException.
        repository.emit()

        return result // success state
    }

    private suspend fun awaitTransactionResult(
        params: RegisterBankCardParams,
        transaction: Transaction
    ): BankCardRegistrationResult {
        // Emits before receiving, so receive suspends until the transaction's handler sends a
        // result into the channel.
        params.transactions.emit(transaction)
        return params.results.receive()
    }

    private suspend fun initRegistration(): Transaction = try {
        api.initBankCardRegistration()
    } catch (e: Throwable) {
        throw AppRuntimeException(e)
    }
}
