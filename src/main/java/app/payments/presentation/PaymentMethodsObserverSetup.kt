package app.payments.presentation

import androidx.lifecycle.viewModelScope
import app.event.CardEntrySource.EntrySource
import app.message.DismissibleMessage
import app.usecase.UseCase
import errors.toErrorMessage
import payment2.CauseProvider
import time.UiState

class PaymentMethodsObserverSetup(
    private val viewModel: AddBankCardViewModel,
    private val listener: EntrySource,
) : (UseCase.UseCaseConfig.Builder) -> Unit {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder) {
        builder.onStart = ShowEmptyPaymentState(viewModel)
        builder.onSuccess = OnTransactionResult(viewModel, listener)
        // The error state is set first, then a dismissible message follows.
        builder.onError = { error: Throwable ->
            viewModel.errorState.value = UiState.Error(error)
            val errorResId =
                if (error is CauseProvider) {
                    // A CauseProvider is unwrapped, so the message is mapped from the underlying
                    // cause rather than from the wrapper.
                    error.cause.toErrorMessage(viewModel.settingsRepository)
                } else {
                    error.toErrorMessage(viewModel.settingsRepository)
                }
            UseCase.invokeInScope(
                eventSender = viewModel.eventSender,
                scope = viewModel.viewModelScope,
                event = DismissibleMessage(message = errorResId),
            )
        }
    }
}
