package activebooking

import androidx.lifecycle.viewModelScope
import errors.ErrorMapper
import app.message.DismissibleMessage
import app.usecase.UseCase

class ErrorLambda(private val viewModel: ActiveRentalViewModel) : (Throwable) -> Unit {
    override fun invoke(throwable: Throwable) {
        val error = throwable
        val state = androidx.constraintlayout.core.parser.a_2.b(error, "error", null)
        // The unlock state is set from the error before any message is shown.
        ActiveRentalViewModel.setUnlockState(viewModel, state)
        // The error is mapped to text with the view model's resources and shown as a dismissible
        // message.
        val uiError = ErrorMapper.map(error, viewModel.resources)
        val message = DismissibleMessage(uiError)
        UseCase.invokeInScope(
            viewModel.errorHandler,
            viewModel.viewModelScope,
            message,
        )
    }
}
