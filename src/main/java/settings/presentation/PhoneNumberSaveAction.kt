/*
 * Save callback that sets the bottom sheet to Idle and then passes the Up destination to the field
 * validator, run in the view model's scope.
 */
package settings.presentation

import androidx.lifecycle.viewModelScope
import nav.destination.Up
import time.UiState

class PhoneNumberSaveAction(private val viewModel: PhoneNumberViewModel) :
    (Unit) -> Unit {
  override fun invoke(unused: Unit) {
    viewModel.bottomSheetState.value = UiState.Idle<Unit>(null)
    val scope = viewModel.viewModelScope
    viewModel.fieldValidator.invokeInScope(scope, Up)
  }
}
