package mobility.presentation

import kotlinx.coroutines.CoroutineScope
import se.q8.mobileapp.features.account.domain.model.CurrentUser

internal class FetchUserSuspend(private val viewModel: MobilityEntryPointViewModel) : suspend (CoroutineScope) -> CurrentUser? {
    /**
     * Reads the stored app user; null when nobody is logged in.
     */
    override suspend fun invoke(scope: CoroutineScope): CurrentUser? = viewModel.profile.currentUser
}
