/*
 * Success callback for sign-up that clears the pending bankIdUser, cancels polling, returns the UI
 * to Idle and then navigates.
 */
package account.presentation

import androidx.lifecycle.viewModelScope
import app.usecase.UseCase
import nav.destination.Route
import nav.destination.Up
import time.UiState

class SignUpRetryHandler(
    private val viewModel: AccountViewModel
) : (Unit) -> Unit {
    override fun invoke(it: Unit) {
        with(viewModel) {
            bankIdUser = null
            pollingController.cancel()
            setUiState(UiState.Idle(null))

            // The navigator runs in viewModelScope. It gets Route.Onboarding when
            // onboardingStorage says onboarding should show, and otherwise Up.
            UseCase.invokeInScope(
                useCase = navigator,
                scope = viewModelScope,
                arg = if (onboardingStorage.shouldShowOnboarding()) {
                    Route.Onboarding
                } else {
                    Up
                }
            )
        }
    }
}
