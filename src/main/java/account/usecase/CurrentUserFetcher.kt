/*
 * Returns the injected current-user store itself as this use case's result, with no
 * transformation.
 */
package account.usecase

import account2.CurrentUserStore

class CurrentUserFetcher(
	private val currentUserSource: CurrentUserStore,
) : CurrentUserFlowBase() {
	override suspend fun doInvoke(arg: Unit) = currentUserSource
}
