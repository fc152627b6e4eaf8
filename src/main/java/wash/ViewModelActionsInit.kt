/*
 * Sets up a Unit use case on PaymentMethodsViewModel. uiState becomes Loading when the use case
 * starts and returns to Idle when it succeeds or fails. On success, biometryUseCase is launched
 * with Up in the view model scope.
 */
package wash

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import app.usecase.UseCase
import nav.destination.Up
import time.UiState

internal class ViewModelActionsInit(
    private val viewModel: PaymentMethodsViewModel,
) : Function1<UseCase.UseCaseConfig.Builder<Unit>, Unit> {
    override fun invoke(builder: UseCase.UseCaseConfig.Builder<Unit>) {
        builder.apply {
            onStart = {
                viewModel.uiState.value = UiState.Loading()
            }
            // The error is mapped to text with a null second argument. A dismissible message is
            // shown only when the mapping yields text; otherwise the user sees just the return to
            // Idle.
            onError = { e ->
                viewModel.uiState.value = UiState.Idle(null)

                viewModel.repository.toErrorMessage(e, null)?.let { text ->
                    viewModel.errorChannel.launch(
                        viewModel.viewModelScope,
                        DismissibleMessage(text),
                    )
                }
            }
            onSuccess = {
                viewModel.uiState.value = UiState.Idle(null)
                viewModel.biometryUseCase.launch(
                    viewModel.viewModelScope,
                    Up,
                )
            }
        }
    }
}
