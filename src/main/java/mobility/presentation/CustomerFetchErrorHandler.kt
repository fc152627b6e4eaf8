/*
 * Handles a failed mobility user fetch by logging the error and setting an error state on the view
 * model, whose retry runs the fetch again for the same user.
 */
package mobility.presentation

import timber.log.Timber
import se.q8.mobileapp.R
import se.q8.mobileapp.features.account.domain.model.CurrentUser
import time.UiState
import time.UiText

internal class CustomerFetchErrorHandler(
    private val viewModel: MobilityEntryPointViewModel,
    private val user: CurrentUser,
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        Timber.e(error, "Failed to fetch mobility user!")
        // The error text comes from the account repository's mapping of the throwable.
        val message = viewModel.accountRepository.toErrorMessage(error, null)
        val header = UiText.Dynamic(R.string.mobility_error_customer_fetch_failure)
        viewModel.setState(
            UiState.Error(
                header = header,
                message = message,
                retry = FetchMobilityUserAction(viewModel, user)
            )
        )
    }
}
