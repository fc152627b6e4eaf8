package activebooking

import errors.ErrorMapper
import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails
import time.UiState

/** Sets the error state with a retry that observes the rental details again. */
internal class ErrorStateAction (
    val viewModel: ActiveBookingViewModel
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Replaces the current state; the message is mapped using the view model's repository, and
        // retry observes details again.
        viewModel.uiState.value =
            UiState.Error<ActiveRentalDetails>(
                errorText = ErrorMapper.map(error, viewModel.rentalRepository),
                onRetry = ObserveRentalDetailsRef(viewModel)
            )
    }
}
