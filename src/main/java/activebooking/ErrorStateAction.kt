package activebooking

import se.q8.mobileapp.features.mobility.activerental.domain.model.ActiveRentalDetails
import time.UiState

/** Sets the error state with a retry that observes the rental details again. */
internal class ErrorStateAction (
    val viewModel: ActiveBookingViewModel
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        // Replaces the current state; the message is mapped using the view model's repository, and
        // retry observes details again.
        viewModel.errorState.value =
            UiState.Error<ActiveRentalDetails>(
                message = viewModel.rentalRepository.toErrorMessage(error, null),
                retry = ObserveRentalDetailsRef(viewModel)
            )
    }
}
