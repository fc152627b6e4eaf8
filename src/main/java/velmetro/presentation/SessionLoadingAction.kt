package velmetro.presentation

import se.q8.mobileapp.R
import time.UiState
import time.UiText

/**
 * The UI should show loading indication in order to tell the user that the session is being fetched.
 */
internal class SessionLoadingAction(val viewModel: VelmetroViewModel) : () -> Unit {
    override fun invoke() {
        // Sets pumpsState, not sessionLoadState; SessionRestoreHandler later replaces it with
        // Content(Unit).
        viewModel.pumpsState.value = UiState.Loading<Any>(
            header = UiText.Dynamic(R.string.fuel_setup_session_loading)
        )
    }
}
