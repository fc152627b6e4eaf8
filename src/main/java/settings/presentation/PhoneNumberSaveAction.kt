package settings.presentation

import androidx.lifecycle.viewModelScope
import app.usecase.UseCase
import events.SwipeAnimationLambda
import time.UiState

class PhoneNumberSaveAction(private val viewModel: PhoneNumberUpdateViewModel) :
    (Unit) -> Unit {
  override fun invoke(unused: Unit) {
    // Reset to idle before launching, so an earlier error or loading state is cleared.
    viewModel.saveStateHolder.value = UiState.Idle<Unit>(null)
    val scope = viewModel.viewModelScope
    UseCase.launch(viewModel.phoneUpdatedCommand, scope, SwipeAnimationLambda)
  }
}
