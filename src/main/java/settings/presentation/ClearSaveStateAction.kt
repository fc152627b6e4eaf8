/*
 * Callback that sets the phone number bottom sheet state to Loading when invoked.
 */
package settings.presentation

import time.UiState

class ClearSaveStateAction(private val viewModel: PhoneNumberViewModel) : () -> Unit {
  override fun invoke() {
    viewModel.bottomSheetState.value = UiState.Loading<Unit>()
  }
}
