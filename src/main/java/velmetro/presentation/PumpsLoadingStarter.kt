/*
 * Marks availablePumpsState as loading, with the pumps loading string resource as its message,
 * until pumps arrive.
 */
package velmetro.presentation

import se.q8.mobileapp.R
import time.UiState
import time.UiText

class PumpsLoadingStarter(
    private val viewModel: VelmetroViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.availablePumpsState.value =
            UiState.Loading(message = UiText.Dynamic(R.string.fuel_setup_pumps_loading))
    }
}
