/*
 * Singleton current-user flow use case that returns an empty flow, so collectors get no user value
 * and complete at once.
 */
package account.usecase

import kotlinx.coroutines.flow.emptyFlow
import se.q8.mobileapp.features.account.domain.model.CurrentUser

object NoOpCurrentUserHandler : CurrentUserFlowBase() {
	override suspend fun doInvoke(arg: Unit) = emptyFlow<CurrentUser?>()
}
