package settings.presentation

import time.UiState

class ClearSaveStateAction(private val viewModel: PhoneNumberUpdateViewModel) : () -> Unit {
  override fun invoke() {
    // Marks the phone number save as loading.
    viewModel.saveStateHolder.value = UiState.Loading<Unit>()
  }
}
