package settings.presentation

import androidx.lifecycle.viewModelScope

/** Reference to the view model's getMarketingConsents, used as the retry action. */
class GetMarketingConsentsReference(private val receiver: ContactDetailsViewModel) :
    () -> Unit {
  /**
   * Refetches in viewModelScope, so the request is cancelled when the view model is cleared.
   */
  override operator fun invoke() {
    receiver.updateContactUseCase.execute(receiver.viewModelScope, ViewModelConfigLambda(receiver))
  }
}
