/*
 * Sets the shared view model's loading state to Loading. It serves as the use-case start hook.
 */
package activebooking

import time.UiState

internal class ResetStateAction3(
  private val viewModel: ActiveBookingViewModel
) : () -> Unit {

  override fun invoke() {
    viewModel.isLoading.value =
      UiState.Loading()
  }
}
