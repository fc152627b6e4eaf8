package activebooking

/**
 * Sets the rental view model's state back to Loading.
 */
class ResetStateAction(
    val viewModel: ActiveRentalViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.rentalState.value = time.UiState.Loading()
    }
}
