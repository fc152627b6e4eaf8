package mobility.presentation

import androidx.lifecycle.viewModelScope
import app.message.DismissibleMessage
import errors.ErrorMapper

class RentalErrorHandler(private val viewModel: MobilityViewModel) : (Throwable) -> Unit {
    /**
     * errorState is written first, then the mapped message is posted in viewModelScope.
     */
    override fun invoke(error: Throwable) {
        val errorText = androidx.constraintlayout.core.parser.a_2.b(error, "error", null)
        viewModel.errorState.value = errorText
        val message = ErrorMapper.map(error, viewModel.bookingRepository, null, 6)
        viewModel.contentState.invokeInScope(viewModel.viewModelScope, DismissibleMessage(message))
    }
}
