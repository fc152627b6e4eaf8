/*
 * Error callback for the marketing consents load that turns the failure into a message and puts
 * the screen state into Error with a retry.
 */
package settings.presentation

import account.MarketingConsents
import time.UiState

class ErrorStateHandler(private val viewModel: ContactDetailsViewModel) :
    (Throwable) -> Unit {
  override fun invoke(cause: Throwable) {
    val mapper = viewModel
    val message = mapper.sessionStore.toErrorMessage(cause, null)
    // The retry runs GetMarketingConsentsReference, which executes the same use case again with
    // the same start, success and error callbacks.
    mapper.state.value =
        UiState.Error<MarketingConsents>(
            message = message,
            retry = GetMarketingConsentsReference(mapper),
        )
  }
}
