/*
 * Configures a UseCase builder for bank-card registration results. Start and success are handled
 * by ShowEmptyPaymentState and OnTransactionResult, which receive the view model and the
 * entry-source listener. On an error, the view model's errorState is set to UiState.Error first.
 * The message text comes from the view model's settingsRepository mapper, with the generic error
 * string as fallback. It is then shown as a dismissible message through eventSender in
 * viewModelScope.
 */
package app.payments.presentation

import androidx.lifecycle.viewModelScope
import app.event.CardEntrySource.EntrySource
import app.message.DismissibleMessage
import app.usecase.UseCase
import app.payment.result.BankCardRegistrationResult
import se.q8.mobileapp.R
import time.UiText
import payment2.CauseProvider
import time.UiState

class PaymentMethodsObserverSetup(
    private val viewModel: AddBankCardViewModel,
    private val listener: EntrySource,
) : (UseCase.UseCaseConfig.Builder<BankCardRegistrationResult>) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<BankCardRegistrationResult>) {
        builder.onStart = ShowEmptyPaymentState(viewModel)
        builder.onSuccess = OnTransactionResult(viewModel, listener)
        builder.onError = { error: Throwable ->
            viewModel.errorState.value = UiState.Error()
            val errorResId =
                if (error is CauseProvider) {
                    // For a CauseProvider error, the mapper receives its cause rather than the
                    // wrapper; both branches use the same generic fallback text.
                    viewModel.settingsRepository.toErrorMessage(error.cause, UiText.Dynamic(R.string.error_generic))!!
                } else {
                    viewModel.settingsRepository.toErrorMessage(error, UiText.Dynamic(R.string.error_generic))!!
                }
            UseCase.invokeInScope(
                useCase = viewModel.eventSender,
                scope = viewModel.viewModelScope,
                arg = DismissibleMessage(message = errorResId),
            )
        }
    }
}
