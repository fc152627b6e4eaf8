/*
 * Handles the bank-card registration outcome for AddBankCardViewModel. It always clears the error
 * state first, then branches on the transaction result. On success it reports a CardRegistered
 * event and navigates up; on failure it logs and sends a dismissible error message.
 */
package app.payments.presentation

import app.message.DismissibleMessage
import androidx.lifecycle.viewModelScope
import timber.log.Timber
import nav.destination.Up
import paymentfailure.TransactionFailureDetails
import app.payment.result.BankCardRegistrationResult
import se.q8.mobileapp.R
import se.q8.mobileapp.features.paymentgate.domain.model.TransactionResult
import app.event.CardEntrySource
import time.UiState
import time.UiText

class OnTransactionResult(
        val viewModel: AddBankCardViewModel,
        val source: CardEntrySource.EntrySource,
) : Function1<BankCardRegistrationResult, Unit> {

    override operator fun invoke(result: BankCardRegistrationResult) {
        // The reset comes before the branch, so an earlier error never stays visible, even after a
        // cancellation.
        viewModel.errorState.value = UiState.Idle(null)
        when (val transactionResult = result.result) {
            is TransactionResult.Cancellation -> { /* do nothing */ }
            is TransactionResult.Success -> {
                // The card type is always EMV here; the source comes from construction and records
                // where card entry began.
                val cardAdded = CardEntrySource.CardRegistered(CardEntrySource.Type.EMV, source)
                viewModel.biometryRepository.dispatch(cardAdded)
                viewModel.paymentGateway(viewModel.viewModelScope, Up)
            }
            is TransactionResult.Failure -> {
                val transactionId = result.transaction.transactionId
                // Wrapping the failure in a RuntimeException gives the log a stack trace along
                // with the transaction id and raw details.
                Timber.e(
                    RuntimeException("Transaction failure for $transactionId: ${transactionResult.details}")
                )
                val errorDetails = TransactionFailureDetails.Mapper.fromFailure(transactionResult)
                // The argument is formatted as "code [type]"; for example, errorCode A1 with
                // errorType B gives "A1 [B]".
                val message = UiText.Dynamic(
                    R.string.payment_methods_error_nets_transaction,
                    "${errorDetails.errorCode} [${errorDetails.errorType}]",
                )
                viewModel.eventSender(viewModel.viewModelScope, DismissibleMessage(message))
            }
        }
    }
}
