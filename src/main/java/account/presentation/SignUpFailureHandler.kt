/*
 * Error callback for sign-up: it logs the failure, leaves the loading state, and then either
 * switches to login or shows a mapped error message.
 */
package account.presentation

import app.message.DismissibleMessage
import exceptions.AccountAlreadyExistsException
import timber.log.Timber
import nav.destination.Destination
import onboarding.signup.BankIdCollectResult
import time.UiState
import time.UiText
import se.q8.mobileapp.R

class SignUpFailureHandler(
    private val viewModel: AccountViewModel,
    private val signUpArgs: BankIdCollectResult,
    private val dispatcher: Destination
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        Timber.e(e, "Failed to sign up!")

        // Idle is set before branching, so the Loading state from the start callback is cleared on
        // every failure path.
        viewModel.setUiState(UiState.Idle(null))

        when (e) {
            is AccountAlreadyExistsException -> {
                // An existing account is retried as a login with the same collect result and
                // destination, and a message then tells the user why. Other errors go through
                // errorMapper with BankIdErrorMapper, and a message appears only when the mapping
                // gives text.
                viewModel.startBankIdLogin(signUpArgs, dispatcher)
                viewModel.showMessage(
                    UiText.Dynamic(R.string.log_in_error_account_already_exists)
                )
            }

            else -> viewModel.errorMapper.toErrorMessage(e, null, BankIdErrorMapper)?.let(viewModel::showMessage)
        }
    }
}
