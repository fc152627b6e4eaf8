/*
 * Supplies the start, success and error callbacks for the name update use case and writes results
 * back into the given NameViewModel. Success resets uiState to Idle and navigates up. Errors are
 * logged with both names, mapped to a message and stored as an Error state, and they are shown as
 * a dismissible message when a message exists.
 */
package settings.presentation

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import app.usecase.UseCase.UseCaseConfig
import timber.log.Timber
import nav.destination.Up
import se.q8.mobileapp.R
import time.UiState
import time.UiText

class NameFlowBuilder(
    private val viewModel: NameViewModel
) : (UseCaseConfig.Builder<Unit>) -> Unit {

    override fun invoke(builder: UseCaseConfig.Builder<Unit>) {
        builder.onStart = ClearResultAction(viewModel)
        builder.onSuccess = {
            viewModel.uiState.value = UiState.Idle(null)
            viewModel.navigationEvents.invokeInScope(viewModel.viewModelScope, Up)
        }
        builder.onError = { throwable ->
            Timber.e(throwable, "Failed to update name to %s %s!", viewModel.firstNameInput.value, viewModel.lastNameInput.value)

            val mappedMessage = viewModel.navigator.toErrorMessage(
                throwable,
                null,
                errorResponseHandler = { _, response ->
                    when (response?.statusCode) {
                        // Status 1002 maps to the invalid data format text; any other code gives
                        // null from this handler.
                        1002 -> UiText.Dynamic(R.string.error_invalid_data_format)
                        else -> null
                    }
                }
            )
            viewModel.uiState.value = UiState.Error<Unit>(message = mappedMessage)
            mappedMessage?.let { viewModel.errorEvents.invokeInScope(viewModel.viewModelScope, DismissibleMessage(it)) }
        }
    }
}
