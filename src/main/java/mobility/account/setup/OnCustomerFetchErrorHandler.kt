package mobility.account.setup

import se.q8.mobileapp.R
import time.UiState
import time.UiText

/**
 * Strategy object responsible for handling errors when fetching customer data.
 *
 * Updates ViewModel state to reflect error conditions and provides user-facing messages.
 *
 * @property viewModel The ViewModel to update with error information.
 */
internal class OnCustomerFetchErrorHandler(
    private val viewModel: MobilityAccountSetupViewModel,
) : (Throwable) -> Unit {
    /**
     * Resetting to Idle first keeps the Loading state set at start from lingering behind the
     * error.
     */
    override fun invoke(e: Throwable) {
        // Return the UI state to idle before showing the message
        viewModel.updateMessage(UiState.Idle(null))

        // Map the error to a displayable text
        val mappedError = viewModel.errorMapper.toErrorMessage(e, null) ?: UiText.Dynamic(R.string.error_generic)

        // Combine the title with the error details and show
        val replacements = arrayOf(
            UiText.Dynamic(R.string.mobility_error_customer_fetch_failure),
            mappedError,
        )
        // The text reads as the failure title, then ": ", then the mapped error text.
        viewModel.showError(UiText.Compound(*replacements, separator = ": "))
    }
}
