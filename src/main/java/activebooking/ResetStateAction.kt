/*
 * Returns the view model's door state to Loading, clearing any previous LOCKED/UNLOCKED/UNKNOWN
 * content.
 */
package activebooking

internal class ResetStateAction(
    val viewModel: ActiveRentalViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.doorState.value = time.UiState.Loading()
    }
}
