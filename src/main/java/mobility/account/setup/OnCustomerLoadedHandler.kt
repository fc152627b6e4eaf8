package mobility.account.setup

import se.q8.mobileapp.features.account.domain.model.CurrentUser
import time.UiState

/**
 * Strategy object responsible for handling the event when a customer has been successfully loaded.
 *
 * Updates the ViewModel state and initialize phone number state upon success.
 *
 * @property viewModel The ViewModel to update with the loaded customer information.
 */
internal class OnCustomerLoadedHandler(
    private val viewModel: MobilityAccountSetupViewModel,
) : (CurrentUser) -> Unit {
    override fun invoke(user: CurrentUser) {
        // Clears the Loading state set by the start action, with no message.
        viewModel.updateMessage(UiState.Idle(null))
        // A null phone becomes "", so the phone field starts blank.
        viewModel.phoneNumberState.value = user.phone.orEmpty()
    }
}
