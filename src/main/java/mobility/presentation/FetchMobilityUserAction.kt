/*
 * Starts the mobility repository's use case in the entry point view model's scope, configured by a
 * ScreenContentBuilder for the given user, which is the same call onStartAsync makes when location
 * permission is granted.
 */
package mobility.presentation

import androidx.lifecycle.viewModelScope
import timber.log.Timber
import se.q8.mobileapp.features.account.domain.model.CurrentUser

internal class FetchMobilityUserAction(
    private val viewModel: MobilityEntryPointViewModel,
    private val user: CurrentUser
) : () -> Unit {
    override fun invoke() {
        Timber.d(message = "Will fetch mobility user.")
        viewModel.mobilityRepository.execute(
            scope = viewModel.viewModelScope,
            config = ScreenContentBuilder(viewModel = viewModel, user = user)
        )
    }
}
